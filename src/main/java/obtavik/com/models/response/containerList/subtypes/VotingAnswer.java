package obtavik.com.models.response.containerList.subtypes;

import java.io.Serializable;

/**
 * One answer of a voting; pos orders the answers, count and percent are the results so far.
 * votingTaskId is set when read back from the database.
 */
public class VotingAnswer implements Serializable {

    private int id;
    /**
     * Write-only here; 0 until the answer is read back from the database.
     */
    private int votingTaskId;
    private int pos;
    private int count;
    /**
     * An int, so each answer's share is whole. The shares need not add up to 100: for example,
     * three equal answers at 33 each give 99.
     */
    private int percent;
    private String text;
    private boolean isVotedElement;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVotingTaskId(int votingTaskId) {
        this.votingTaskId = votingTaskId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVotedElement() {
        return isVotedElement;
    }

    public void setIsVotedElement(boolean isVotedElement) {
        this.isVotedElement = isVotedElement;
    }
}
