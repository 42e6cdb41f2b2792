package obtavik.com.crowdradiocore.audio;

import obtavik.com.models.response.containerList.Container;

/**
 * The audio of one container as StreamPlayerService plays it: id, title, description, the audio
 * object and the teaser image, copied from the container, which it keeps for its detail screen.
 */
public class ContainerAudio extends Container {

    private final Container container;

    public ContainerAudio(Container container) {
        // The container is kept whole; only the fields listed below are copied into this object.
        this.container = container;
        setId(container.getId());
        setTitle(container.getTitle());
        setDescription(container.getDescription());
        setAudioObject(container.getAudioObject());
        setTeaserImage(container.getTeaserImage());
    }

    public Container getContainer() {
        return container;
    }
}
