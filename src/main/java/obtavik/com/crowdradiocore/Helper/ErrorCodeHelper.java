/*
 * Turns a server error response into a localized message: getMessage chooses a string by HTTP
 * status, and for 409 conflicts asks getErrorCodeResource to map the first application error code
 * to its own text. Anything unmapped at either level ends in the general "could not send request"
 * string. _errorCode must not be null, since its status is read without a check.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;

import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.user.ResponseError;

public class ErrorCodeHelper {

    public static String getMessage(Context _context, ResponseError _errorCode) {
        // This initial value survives only for a 409 whose code list is null or empty; every other
        // path assigns its own resource.
        int result = R.string.general_could_not_send_request;

        switch (_errorCode.getStatusCode()) {
            case 401:
                result = R.string.app_user_login_error_no_match;
                break;
            case 404:
                result = R.string.app_user_error_response_404;
                break;
            case 409:
                // Only the first code is used; e.g. codes [22, 10] give the message for code 22.
                if (_errorCode.getCode() != null && !_errorCode.getCode().isEmpty()) {
                    result = getErrorCodeResource(_errorCode.getCode().get(0));
                }
                break;
            case 423:
                result = R.string.app_user_error_response_423;
                break;
            default:
                result = R.string.general_could_not_send_request;
                break;
        }

        return _context.getString(result);
    }

    private ErrorCodeHelper() {}

    private static int getErrorCodeResource(int _code) {
        // Every branch assigns a resource, so 0 is never returned; unknown codes such as 12 get
        // the general message.
        int result = 0;
        switch(_code) {
            case 10:
                result = R.string.app_user_error_code_10;
                break;
            case 11:
                result = R.string.app_user_error_code_11;
                break;
            case 20:
                result = R.string.app_user_error_code_20;
                break;
            case 21:
                result = R.string.app_user_error_code_21;
                break;
            case 22:
                result = R.string.app_user_error_code_22;
                break;
            case 23:
                result = R.string.app_user_error_code_23;
                break;
            case 24:
                result = R.string.app_user_error_code_24;
                break;
            case 25:
                result = R.string.app_user_error_code_25;
                break;
            case 30:
                result = R.string.app_user_error_code_30;
                break;
            case 31:
                result = R.string.app_user_error_code_31;
                break;
            case 32:
                result = R.string.app_user_error_code_32;
                break;
            case 33:
                result = R.string.app_user_error_code_33;
                break;
            case 34:
                result = R.string.app_user_error_code_34;
                break;
            case 35:
                result = R.string.app_user_error_code_35;
                break;
            case 36:
                result = R.string.app_user_error_code_36;
                break;
            case 37:
                result = R.string.app_user_error_code_37;
                break;
            case 44:
                result = R.string.app_user_error_code_44;
                break;
            case 46:
                result = R.string.app_user_error_code_46;
                break;
            case 51:
                result = R.string.app_user_error_code_51;
                break;
            default:
                result = R.string.general_could_not_send_request;
                break;
        }
        return result;
    }
}
