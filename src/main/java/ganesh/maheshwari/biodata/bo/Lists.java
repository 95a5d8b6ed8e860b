/*
 * Value holder for two strings set once by the constructor and never changed.
 */
package ganesh.maheshwari.biodata.bo;

/**
 * One row of the alert and interest lists: a member's id and name.
 */
public class Lists {

	private String id, name;

	public Lists(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
