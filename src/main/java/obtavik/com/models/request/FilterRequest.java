package obtavik.com.models.request;

/**
 * Filter of a stream meta request. No caller fills one yet.
 */
public class FilterRequest {
}
