package cn.melbemex.ebto.ui.widget.spinner;

/**
 * One choice of a MultiSpinner: the shown name, an id and a free value.
 */
public class SimpleSpinnerOption {

    private String name;
    private long id;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
