package obtavik.com.models.response.systemContainer;

/**
 * Holds no fields, so any instance carries no data.
 */
public class Config {
}
