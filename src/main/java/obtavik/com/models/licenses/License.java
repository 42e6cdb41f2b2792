package obtavik.com.models.licenses;

/**
 * One entry of the bundled list of used libraries.
 */
public class License {

    /**
     * There are no setters, so these fields are filled only reflectively when the list is parsed,
     * and stay null when a key is absent.
     */
    private String name;
    private String author;
    private String description;
    private String link;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
