package cn.zaltavia.mclient.msaleapp.cusView;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter; entries filed under "#" (no Latin initial) come last.
 */
public class PinyinComparator implements Comparator<ContactsSortEntity> {

    @Override
    public int compare(ContactsSortEntity o1, ContactsSortEntity o2) {
        String l1 = o1.getSortLetters() == null ? "" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
