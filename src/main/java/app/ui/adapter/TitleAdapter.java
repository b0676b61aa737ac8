/*
 * Binds title entries into item_title rows, showing each name in its own color and a label saying
 * whether the title is in use.
 */
package app.ui.adapter;

import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.api.Title;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;

public class TitleAdapter extends SimpleRecyclerAdapter<Title> {

    public TitleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_title);
    }

    @Override
    public void setupItem(ViewHelper viewHelper) {

    }

    @Override
    public void bindItem(ViewHelper helper, int position, Title title) {
        helper.setText(R.id.tvTitle, title.getName());
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognise.
        helper.getTextView(R.id.tvTitle).setTextColor(Color.parseColor(title.getColor()));
        // Status 0 gets the use label, and any other value gets the in-use label.
        if (title.getStatus() == 0)
            helper.setText(R.id.tvUse, "Sử dụng");
        else
            helper.setText(R.id.tvUse, "Đang sử dụng");

    }
}
