/*
 * Bus event carrying one of three payloads, chosen by constructor: a user with isFirst true, a
 * fetched conversation with its id, or a newly created message. Fields that a constructor does not
 * set stay null. Receivers therefore check isFirst or null-test the response getters to tell the
 * cases apart.
 */
package co.obdedex.obdedex.middleware.bus;

import co.obdedex.obdedex.api.model.User;
import co.obdedex.obdedex.api.model.response.RespConversation;
import co.obdedex.obdedex.api.model.response.RespCreateMessage;

public class ConversationEvent {
    private RespConversation respConversation;
    private RespCreateMessage respCreateMessage;
    private User user;
    private String id;
    private boolean isFirst;

    /**
     * Only this form sets isFirst to true; id and both responses stay null.
     */
    public ConversationEvent(User _user) {
        respConversation = null;
        respCreateMessage = null;
        user = _user;
        isFirst = true;
    }

    /**
     * The user stays null in this form.
     */
    public ConversationEvent(RespConversation _respConversation, String _id) {
        respCreateMessage = null;
        respConversation = _respConversation;
        id = _id;
        isFirst = false;
    }

    /**
     * The id is read from the message's conversation, so a null argument or a message whose
     * conversation is null throws NullPointerException.
     */
    public ConversationEvent(RespCreateMessage _respCreateMessage) {
        respCreateMessage = _respCreateMessage;
        respConversation = null;
        id = _respCreateMessage.getConversation().getId();
        isFirst = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RespConversation getRespConversation() {
        return respConversation;
    }

    public void setRespConversation(RespConversation respConversation) {
        this.respConversation = respConversation;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public RespCreateMessage getRespCreateMessage() {
        return respCreateMessage;
    }

    public void setRespCreateMessage(RespCreateMessage respCreateMessage) {
        this.respCreateMessage = respCreateMessage;
    }
}
