package obtavik.com.models.response.containerList.subtypes;

import java.io.Serializable;
import java.util.List;

/**
 * The voting of a container. task is the question; votingAnswers are its answers.
 */
public class VotingTask implements Serializable {

    /**
     * This id is also what each stored VotingAnswer receives as its votingTaskId when read back.
     */
    private int id;
    private boolean isActive;
    private String description;
    private String subtitle;
    private String task;
    private boolean isVoted;
    /**
     * Kept separately and not derived from votingAnswers, so the two can differ unless both are
     * updated together.
     */
    private int countAnswers;
    private List<VotingAnswer> votingAnswers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public boolean isVoted() {
        return isVoted;
    }

    public void setIsVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    public int getCountAnswers() {
        return countAnswers;
    }

    public void setCountAnswers(int countAnswers) {
        this.countAnswers = countAnswers;
    }

    public List<VotingAnswer> getVotingAnswers() {
        return votingAnswers;
    }

    /**
     * Stores the given list itself; null is accepted and leaves getVotingAnswers returning null.
     */
    public void setVotingAnswers(List<VotingAnswer> votingAnswers) {
        this.votingAnswers = votingAnswers;
    }
}
