/*
 * Maps numeric server or client codes to localized messages from string resources. Codes with no
 * mapping give an empty string, not null.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;

public class ErrorMessages {
    public static String getErrorMessage(int i) {
        String message;
        // Specific codes are checked first; 200101 is handled by the final else, and every other
        // code falls into the switch below.
        if (i == 18) {
            message = AppContext.getString(R.string.play_fail_disk_full);
        } else if (i == 41) {
            message = AppContext.getString(R.string.request_service_canceled);
        } else if (i == 900) {
            message = AppContext.getString(R.string.account_email_need_activation);
        } else if (i == 1302) {
            message = AppContext.getString(R.string.account_photo_over_max);
        } else if (i == 1401) {
            message = AppContext.getString(R.string.login_nick_name_exist);
        } else if (i != 200101) {
            // Codes 601 to 604 are matched here, and anything else drops into the nested switch.
            switch (i) {
                case 601:
                    message = AppContext.getString(R.string.login_name_exist);
                    break;
                case 602:
                    message = AppContext.getString(R.string.login_name_no_exist);
                    break;
                case 603:
                    message = AppContext.getString(R.string.account_user_pass_error);
                    break;
                case 604:
                    message = AppContext.getString(R.string.login_session_timeout);
                    break;
                default:
                    // Codes 902 to 909 are matched here. Code 901 is not, so it reaches the
                    // default branch and, being outside 19 to 33, yields "".
                    switch (i) {
                        case 902:
                            message = AppContext.getString(R.string.account_email_activated);
                            break;
                        case 903:
                            message = AppContext.getString(R.string.account_mobile_need_activation);
                            break;
                        case 904:
                            message = AppContext.getString(R.string.account_need_activation);
                            break;
                        case 905:
                            message = AppContext.getString(R.string.account_mobile_activated);
                            break;
                        case 906:
                            message = AppContext.getString(R.string.account_mobile_used);
                            break;
                        case 907:
                            message = AppContext.getString(R.string.account_captcha_invalid);
                            break;
                        case 908:
                            message = AppContext.getString(R.string.account_eeail_used);
                            break;
                        case 909:
                            message = AppContext.getString(R.string.account_smscode_request_toomuch);
                            break;
                        default:
                            // The whole range 19 to 33 shares the server-connection message. For
                            // example, code 25 gives that message, while 34 and 0 give "".
                            if (i < 19 || i > 33) {
                                message = "";
                                break;
                            }
                            message = AppContext.getString(R.string.network_connect_server_error);
                            break;
                    }
            }
        } else {
            message = AppContext.getString(R.string.modify_chance_runout);
        }
        return message;
    }
}
