package unnamed;

/**
 * A scene was changed. MainActivity takes the first event and posts it again as handled, which
 * the zone pages reload their scenes on.
 */
public class SceneChangedEvent {
    public String sceneId;
    public boolean handled;

    public SceneChangedEvent(String sceneId, boolean handled) {
        this.sceneId = sceneId;
        this.handled = handled;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isHandled() {
        return handled;
    }
}
