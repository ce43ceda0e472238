/*
 * Holds shared, process-wide settings as public static fields: relative endpoint names, a
 * selected-category index, and three plain string values. An endpoint name ending in "?" is meant
 * to be joined onto RootIp, with query parameters added straight after it. Every field is
 * non-final, so any code can reassign a value and all other readers then see the change.
 */
package in.valvotra.touchnget.webserrvice;

/**
 * Has no constructor logic or methods and is used only through its static fields, so no instance
 * is ever needed.
 */
public class ServiceList {


    // Base URL that the endpoint names below are appended to
    public static String RootIp = "https://www.service-host.example/webservicebackup/";

    //////////////////USER
    public static String signup = "sign_up.php?";
    /**
     * This is a mutable int and the only non-string field. It starts at 0, so without a
     * reassignment it points at the first position.
     */
    public static int Selectedcategorypos = 0;
    public static String login = "login.php?";
    public static String resendotpshiv = "resendotpshiv.php?";
    public static String resentotpshiv2 = "resentotpshiv2.php?";
    public static String skipsignup = "skipsignup.php?";
    public static String addAddress = "addAddress.php?";
    public static String getAddress = "get_address.php?";
    public static String add_address = "add_address.php?";
    public static String getProduct = "getProduct.php?";
    public static String basicdetails = "basicdetails.php?";
    public static String gethistory = "gethistory.php?";
    public static String createorder = "e_createorder.php?";
    public static String createpre_order="createpre_order.php?";
    public static String activate_account = "activate_account.php?";
    public static String updatedevicetoken = "updatedevicetoken.php?";
    public static String updaterealdevicetoken = "updaterealdevicetoken.php?";
    public static String checkpromocode = "checkpromocode.php?";
    public static String getpromocode = "getpromocode.php?";
    public static String forgotpassword = "forgotpasswordshiv.php?";
    public static String orderbymessage_self = "orderbymessage_self.php?";
    public static String category="category.php?";
    public static String updateprofile = "update_profile.php?";
    public static String all_city = "all_city.php?";
    public static String hotelsbylatlong = "hotelsbylatlong.php?";
    public static String sentcontactusemail = "sentcontactusemail.php?";
    public static String getcity = "getcity.php?";
    public static String categorytest  ="categorytest.php?";
    public static String view_category = "view_category.php?";
    public static String getArea = "getArea.php?";
    public static String deleteaddress = "deleteaddress.php?";
    public static String recharge_wallet = "recharge_wallet.php?";
    public static String bookatable = "bookatable.php?";
    public static String order_history = "order_history.php?";
    /**
     * The field name here differs from the script it points at, which is sendfeedback.php. When
     * looking up a target, read the string value and not the field name.
     */
    public static String post_user_feedbacks = "sendfeedback.php?";
    public static String view_sub_category = "view_sub_category.php?";
    public static String view_sub_cat_sort = "view_sub_cat_sort.php?";
    public static String getrest_openstatus="getrest_openstatus.php?";
    public static String resentmessage="resentmessage.php?";
    public static String getrestfulldetails="getrestfulldetails.php?";


    /**
     * The e_ and db_ entries from here down also end in "?", so they are combined the same way as
     * the list above.
     */
    public static String e_signup="e_signupcheck.php?";
    public static String checkmobile="checkmobile.php?";
    public static String fromcreateAccount="home";
    public static String e_resentmessage="e_resentmessage.php?";
    public static String e_changepassword="e_changepassword.php?";
    public static String e_getpromocode="e_getpromocode.php?";
    public static String e_sendsuggestion="e_sendsuggestion.php?";
    public static String e_cardrequest="e_cardrequest.php?";
    public static String e_verifyaccount="e_verifyaccount.php?";
    public static String db_profile_details="db_profile_details.php?";
    public static String e_removecard="e_removecard.php?";
    public static String e_getaddress_timeslot="e_getaddress_timeslot.php?";
    public static String e_createbookingtypemedicine="e_createbookingtypemedicine.php?";
    public static String db_getorderbyorderid="db_getorderbyorderid.php?";
    public static String e_getcheckpromocode="e_getcheckpromocode.php?";
    public static String e_add_address="e_add_address.php?";
    public static String e_createmedicineorderbyimage="e_createmedicineorderbyimage.php?";
    public static String e_getwallateamt_cartamt="e_getwallateamt_cartamt.php?";
    public static String e_gethistory="e_gethistory.php?";
    public static String e_attachecartwithuser="e_attachecartwithuser.php?";
    public static String e_cartlogin="e_cartlogin.php?";
    public static String e_getprofile="e_getprofile.php?";
    /**
     * The value carries an "e_" prefix that the field name lacks.
     */
    public static String updateprofilepic="e_updateprofilepic.php?";
    /**
     * This field points at the numbered script e_gethomedata2.php, not at one named exactly like
     * the field.
     */
    public static String e_gethomedata="e_gethomedata2.php?";
    public static String e_createordergrocery="e_createordergrocery.php?";
    public static String resetpassword = "resetpassword.php?";
    public static String e_updatedewsiscard_status_eze = "e_updatedewsiscard_status_eze.php?";
    public static String get_bonanza = "get_bonanza.php?";
    public static String clickedfor = "home";
    /**
     * Starts as "normal". Because the field is a mutable static, the last value assigned anywhere
     * is what later readers see.
     */
    public static String ordertype = "normal";

}
