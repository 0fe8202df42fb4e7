package co.obdedex.obdedex.middleware.bus.story;

import co.obdedex.obdedex.api.model.Reply;

/**
 * A reply the server has just accepted; its comment id tells which comment it belongs to.
 */
public class NewReplyEvent {
    private Reply reply;

    /**
     * The reply is kept as passed, not copied, so receivers share the sender's object.
     */
    public NewReplyEvent(Reply reply) {
        this.reply = reply;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
