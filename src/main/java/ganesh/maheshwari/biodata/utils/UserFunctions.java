/*
 * Builds requests to the app's server. Each method packs its arguments as name-value pairs,
 * starting with a "tag" pair that names the operation, and hands them to JSONParser.getJSONFromUrl
 * with the single registerURL endpoint. The resulting JSONObject is returned unchanged, with no
 * checks here. One JSONParser is created per UserFunctions instance and reused for every call.
 */
package ganesh.maheshwari.biodata.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {
	private JSONParser jsonParser;
	
    /**
     * All four operations go to this one endpoint, and only the tag value distinguishes them.
     */
    private static String registerURL = "https://www.server.example/mh-index.php";
    
    /**
     * Sent as the "tag" field so the server can tell which operation a request is for.
     */
    private static String registration_tag = "register";
    private static String login_tag = "login";
    private static String view_tag = "viewinterest";
    private static String alert_tag = "viewalert";
    
    // constructor
    public UserFunctions(){
        jsonParser = new JSONParser();
    }
    
    public JSONObject addregistration(String name, String email, String cno){
    	// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", registration_tag));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("cno", cno));
        
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        return json;
    }
    
    /**
     * Sends the name and password as plain parameters, together with gcmid, after the login tag.
     */
    public JSONObject login(String name, String pass, String gcmid){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("pass", pass));
        params.add(new BasicNameValuePair("gcmid", gcmid));
        
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        return json;
    }
    
    /**
     * viewinterest and viewalert send the same two ids and differ only in their tag, so the choice
     * of result is left to the server.
     */
    public JSONObject viewinterest(String tocusid, String fromcusid){
    	// Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", view_tag));
        params.add(new BasicNameValuePair("tocusid", tocusid));
        params.add(new BasicNameValuePair("fromcusid", fromcusid));
        
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        return json;
    }
    
    public JSONObject viewalert(String tocusid, String fromcusid){
    	// Building Parameters
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", alert_tag));
        params.add(new BasicNameValuePair("tocusid", tocusid));
        params.add(new BasicNameValuePair("fromcusid", fromcusid));
        
        JSONObject json = jsonParser.getJSONFromUrl(registerURL, params);
        return json;
    }
}
