/*
 * Sorts rows by sortLetters with String.compareTo; a null sortLetters throws NullPointerException.
 */
package cn.zaltavia.mclient.msaleapp.cusView;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter.
 */
public class PinyinComparator implements Comparator<ContactsSortEntity> {

    @Override
    public int compare(ContactsSortEntity o1, ContactsSortEntity o2) {
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
