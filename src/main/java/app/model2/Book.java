package app.model2;

/**
 * Plain book record holding an id and a display name.
 */
public class Book {
	private int id;
	private String name;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The argument is ignored; no subtitle is stored.
	 */
	public void setSubtitle(String test) {
		
	}

	/**
	 * The name, as spinners and lookups by name show it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
