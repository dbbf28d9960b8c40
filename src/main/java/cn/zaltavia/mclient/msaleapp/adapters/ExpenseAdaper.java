/*
 * Adapts a list of expense records to list rows that show each record's type, date, payment method
 * and amount. Each row is inflated once and then recycled. A ViewHolder stored as the view's tag
 * avoids repeating the view lookups. Type and payment codes become labels through lookup maps in
 * the app constants.
 */
package cn.zaltavia.mclient.msaleapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaltavia.mclient.msaleapp.R;
import cn.zaltavia.mclient.msaleapp.constance.AppConstance;
import cn.zaltavia.mclient.msaleapp.entity.Expenses;

import java.text.SimpleDateFormat;
import java.util.List;

public class ExpenseAdaper extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so changes the caller makes to the list show after notifyDataSetChanged.
     */
    private List<Expenses> mDatas;

    public ExpenseAdaper(Context context, List<Expenses> mDatas){
        mInflater= LayoutInflater.from(context);
        this.mDatas=mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_expense_layout,parent,false);
            holder=new ViewHolder(convertView);
            // The tag is what lets the else branch recover the holder from a recycled view.
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        Expenses data=mDatas.get(position);
        String mode=AppConstance.expenseTypeC.get(data.getExpensesMode());
        // A code with no entry in the map falls back to a fixed catch-all label instead of showing
        // nothing.
        if (mode==null){
            mode="其他";
        }
        holder.expensesMode_textview.setText(mode);
        // Renders a four-digit year, two-digit month and two-digit day joined by hyphens.
        String dateStr=new SimpleDateFormat("yyyy-MM-dd").format(data.getExpensesdate());
        holder.expensesdate_textview.setText(dateStr);
        String pMethod=AppConstance.paymentTypeC.get(data.getPaymentMethod());
        holder.paymentMethod_textview.setText(pMethod);
        // Rounds to two decimals in the default locale, so an amount of 12.5 is shown as 12.50.
        String amountStr=String.format("%.2f",data.getExpensesAmount());
        holder.expensesAmount_textview.setText(amountStr);
        return convertView;
    }
    static class ViewHolder{
        @BindView(R.id.expensesMode_textview)
        TextView expensesMode_textview;
        @BindView(R.id.expensesdate_textview)
        TextView expensesdate_textview;
        @BindView(R.id.paymentMethod_textview)
        TextView paymentMethod_textview;
        @BindView(R.id.expensesAmount_textview)
        TextView expensesAmount_textview;
        public ViewHolder(View view){
            // Binding this holder against the inflated row fills its four fields once, for reuse
            // on every recycle.
            ButterKnife.bind(this,view);
        }
    }
}
