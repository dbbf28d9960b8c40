/*
 * Binds a list of ContactsSortEntity rows to a ListView. Each row shows a name, an optional points
 * line taken from getAccount, and a flag image when getFrom is "1". Rows are grouped by the first
 * character of getSortLetters. getView asks getSectionForPosition for a row's character and shows
 * the letter header only when getPositionForSection finds that row is the first in the list with
 * that character. So headers form one group per character only when rows sharing a first character
 * sit next to each other.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.cusView.ContactsSortEntity;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Stored by reference, not copied. It must be non-null and each entity needs a non-empty sort
     * string before the ListView asks for getCount or getView.
     */
    private List<ContactsSortEntity> list = null;
    private Context mContext;


    public SortAdapter(Context mContext, List<ContactsSortEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<ContactsSortEntity> list){
        this.list = list;
        // Makes the ListView ask again for getCount and getView against the newly stored list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change whenever
        // updateListView reorders the data.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final ContactsSortEntity mContent = list.get(position);
        ViewHolder viewHolder = null;
        // A holder is built only for a freshly inflated row. A recycled row already carries its
        // holder in the tag, which skips the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
            viewHolder.tvTitle = view.findViewById(R.id.tv_city_name);
            view.setTag(viewHolder);
            viewHolder.tvLetter = view.findViewById(R.id.tv_catagory);
            viewHolder.tvTitle2 = view.findViewById(R.id.tv_city2_name);
            viewHolder.tv_wechat_flag = view.findViewById(R.id.tv_wechat_flag);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The section is the raw character code of the first sort letter, for example 'B' gives
        // 66.
        int section = getSectionForPosition(position);

        // Example: with sort letters A, B, B, position 2 has section 66. The first row starting
        // with 'B' is index 1, so row 2 hides its header and only row 1 shows "B".
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());

        if(this.list.get(position).getAccount()!=null)
        {
            viewHolder.tvTitle2.setVisibility(View.VISIBLE);
            // intValue() turns the account value into a whole number before it is appended to the
            // label.
            viewHolder.tvTitle2.setText("积分:"+String.valueOf( this.list.get(position).getAccount().intValue()));
        }
        else
        {
            viewHolder.tvTitle2.setVisibility(View.GONE);
        }

        // Calling equals on the constant keeps a null getFrom from throwing; null simply hides the
        // flag.
        if("1".equals(this.list.get(position).getFrom()))
        {
            viewHolder.tv_wechat_flag.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tv_wechat_flag.setVisibility(View.GONE);
        }

        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvTitle2;
        ImageView tv_wechat_flag;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public int getSectionForPosition(int position) {
        // Returns the character itself, not uppercased, widened to int.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan from the top. Each row's sort string is uppercased before its first character is
     * compared, so the first match wins, and -1 means no row starts with that character.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

}
