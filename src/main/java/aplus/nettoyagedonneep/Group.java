package aplus.nettoyagedonneep;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of an expandable list: its text and its children's texts.
 */
public class Group {

    public String string;
    /**
     * Final, so children are added to this list rather than replacing it.
     */
    public final List<String> children = new ArrayList<String>();

    public Group(String string) {
        this.string = string;
    }
}
