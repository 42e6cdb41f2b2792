/*
 * Builds OkHttp request pieces for Retrofit multipart calls: a text body sent as
 * multipart/form-data, and a named file part that uses the file's own name as its filename.
 */
package obtavik.com.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class ApiHelper {

    public static RequestBody getDescriptionRequest(String _description) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), _description);
    }

    public static MultipartBody.Part getFilePart(String _name, String _mediaType, File _file) {
        RequestBody file = RequestBody.create(MediaType.parse(_mediaType), _file);
        return MultipartBody.Part.createFormData(_name, _file.getName(), file);
    }

    private ApiHelper() {

    }

}
