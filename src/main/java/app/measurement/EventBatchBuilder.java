/*
 * Builds an EventBatchMessage by changing a working instance held by the ProtoBuilder base:
 * getters read straight from that instance, and each setter first checks isBuilt, calls
 * copyOnWrite and clears the flag, then writes and returns the builder so calls can be chained.
 */
package app.measurement;

import app.util.AppUtils;
import java.util.Collections;
import java.util.List;

public final class EventBatchBuilder extends ProtoBuilder<EventBatchMessage, EventBatchBuilder> {
    public EventBatchBuilder() {
        super(EventBatchMessage.getDefaultInstance());
    }

    /**
     * The marker argument is not used; this constructor starts from the same default instance as
     * the no-argument one.
     */
    public EventBatchBuilder(AppUtils marker) {
        super(EventBatchMessage.getDefaultInstance());
    }

    public final int getEventCount() {
        return this.instance.getEventCount();
    }

    public final long getTimestamp() {
        return this.instance.getTimestamp();
    }

    public final long getSequence() {
        return this.instance.getSequence();
    }

    public final EventBatchBuilder setHeader(HeaderBuilder header) {
        // Because the flag is cleared at once, copyOnWrite runs only on the first change after a
        // build; later setters write directly.
        if(this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        // The header builder is built at this call, so its state at that moment is what gets
        // stored.
        EventBatchMessage.setHeader(this.instance, header.build());
        return this;
    }

    public final EventBatchBuilder setCount(int count) {
        if(this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        EventBatchMessage.setCount(this.instance, count);
        return this;
    }

    public final EventBatchBuilder setName(String name) {
        if(this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        EventBatchMessage.setName(this.instance, name);
        return this;
    }

    public final EventBatchBuilder setEvent(int index, EventMessage event) {
        if(this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        EventBatchMessage.setEvent(this.instance, index, event);
        return this;
    }

    public final EventMessage getEvent(int index) {
        return this.instance.getEvent(index);
    }

    public final String getName() {
        return this.instance.getName();
    }

    public final List<EventMessage> getEventList() {
        // Wrapped in an unmodifiable view so callers cannot change the event list through it.
        return Collections.unmodifiableList(((EventBatchMessage)this.instance).getEventList());
    }
}
