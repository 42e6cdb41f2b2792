/*
 * Exposes user-generated objects grouped as created, updated and deleted, plus an end-of-list
 * flag, from a nested response structure. The three getters walk the private Response and
 * UgcObjects wrappers so callers never touch them.
 */
package obtavik.com.models.response.ugc;

import obtavik.com.models.response.BaseResponse;

import java.util.List;

public class UgcObjectListResponse extends BaseResponse {

    private boolean endOfList;
    private Response response;

    /**
     * Returns null when the response, its object group or the CREATED list is missing; an empty
     * list is returned as is, so callers must handle both null and empty.
     */
    public List<UgcObject> getCreated() {
        return response != null && response.getUgcObjectResponse() != null && response.getUgcObjectResponse().getCREATED() != null ?
                response.getUgcObjectResponse().getCREATED() :
                null;
    }

    public List<UgcObject> getUpdated() {
        return response != null && response.getUgcObjectResponse() != null && response.getUgcObjectResponse().getUPDATED() != null ?
                response.getUgcObjectResponse().getUPDATED() :
                null;
    }

    public List<UgcObject> getDeleted() {
        return response != null && response.getUgcObjectResponse() != null && response.getUgcObjectResponse().getDELETED() != null ?
                response.getUgcObjectResponse().getDELETED() :
                null;
    }

    public boolean isEndOfList() {
        return endOfList;
    }

    public void setEndOfList(boolean endOfList) {
        this.endOfList = endOfList;
    }

    private static class Response {

        private UgcObjects ugcObjects;

        public UgcObjects getUgcObjectResponse() {
            return ugcObjects;
        }

        private static class UgcObjects {

            /**
             * With name-based mapping these upper-case names must match the group keys exactly; a
             * group absent from the input stays null, e.g. input holding only CREATED makes
             * getUpdated and getDeleted return null.
             */
            private List<UgcObject> CREATED;
            private List<UgcObject> UPDATED;
            private List<UgcObject> DELETED;

            public List<UgcObject> getCREATED() {
                return CREATED;
            }

            public List<UgcObject> getUPDATED() {
                return UPDATED;
            }

            public List<UgcObject> getDELETED() {
                return DELETED;
            }
        }
    }
}
