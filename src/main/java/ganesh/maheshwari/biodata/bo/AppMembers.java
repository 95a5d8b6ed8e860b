/*
 * Value holder whose five strings are set once by the constructor and read back through getters,
 * with no checks, so nulls pass straight through.
 */
package ganesh.maheshwari.biodata.bo;

/**
 * One member of MainPage's list: id, name, education, photo path and address.
 */
public class AppMembers {

	private String id, name, edu, path, add;

	public AppMembers(String id, String name, String edu, String path, String add) {
		this.id = id;
		this.name = name;
		this.edu = edu;
		this.path = path;
		this.add = add;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getEducation() {
		return edu;
	}

	public String getPath() {
		return path;
	}

	public String getAdd() {
		return add;
	}
}
