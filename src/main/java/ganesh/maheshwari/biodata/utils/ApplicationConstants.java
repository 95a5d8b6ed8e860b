/*
 * Shared string constants: a message key and the GCM sender project id.
 */
package ganesh.maheshwari.biodata.utils;

public class ApplicationConstants {
	
	public ApplicationConstants() {
	}
	
	public static final String MSG_KEY = "maheshwari";
	
	// Google project id
    public static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
    
}
