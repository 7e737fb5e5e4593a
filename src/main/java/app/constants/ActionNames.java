/*
 * String constants that name actions; callers must match these exact values, so editing one breaks
 * matching.
 */
package app.constants;

public interface ActionNames {

    String REFRESH_USER_ACTION = "action_refresh_user_ino";
    String WX_LOGIN_ACTION = "action_wx_login";
    String WD_APPLY_SUCCESS_ACTION = "action_wd_apply_success";

    String WD_EXIT_ACTION = "action_wd_exit";
}
