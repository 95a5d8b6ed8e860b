/*
 * Value holder whose four strings are set once and read through getters; nothing here checks the
 * values.
 */
package ganesh.maheshwari.biodata.bo;

/**
 * One member of MainActivity's list: id, name, education and sex ("M" or "F").
 */
public class Members {

	private String id, name, edu, sex;

	public Members(String id, String name, String edu, String sex) {
		this.id = id;
		this.name = name;
		this.edu = edu;
		this.sex = sex;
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

	/**
	 * Returned exactly as given to the constructor; this class does not enforce any particular
	 * values.
	 */
	public String getSex() {
		return sex;
	}
}
