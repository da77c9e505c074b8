/*
 * Plain data holder for one popup notice: id, title, message, position, type, delay, display count
 * and button type. delay has only a setter and buttonType only a getter, so through these methods
 * buttonType keeps its default of 0.
 */
package app.popup;

/**
 * Description: <配置下发的一条弹窗公告><br>
 */
public class PopupItem {

    private String id;
    private String title;
    private String message;
    private int position;
    private int type;
    private int delay;
    private int count;
    private int buttonType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 按钮类型：1 退出应用，2 显示下一条
     */
    public int getButtonType() {
        // Returns 0 when the field was never assigned, which matches neither documented button
        // type.
        return buttonType;
    }
}
