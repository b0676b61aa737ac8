/*
 * Shows a chapter list in which some entries are section headers: a Chapter with a non-null group
 * becomes a section row showing that group, and any other becomes a chapter row showing its name
 * and title. getItemViewType picks view type 1 or 2 from hasGroup, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder's class. Clicks on chapter
 * rows recolor the title and are passed on to the listener, which can be set or replaced at any
 * time.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.Chapter;

import app.tracking.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<Chapter> chapters = new ArrayList<>();
	public OnChapterClickListener listener;
	public Context context;

	/**
	 * Keeps the caller's list itself rather than a copy; a null list leaves the empty ArrayList in
	 * place, so getItemCount returns 0.
	 */
	public ChapterAdapter(Context context, List<Chapter> chapters) {
		if (chapters != null) {
			this.chapters = chapters;
		}
		this.context = context;
	}

	/**
	 * Returns null unless pos is from 0 to size - 1.
	 */
	public Chapter getChapter(int pos) {
		if (pos >= 0 && pos < chapters.size()) {
			return chapters.get(pos);
		}
		return null;
	}

	public boolean hasGroup(int position) {
		return chapters != null && position < chapters.size() && chapters.get(position).getGroup() != null;
	}

	public void setListener(OnChapterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return chapters != null ? chapters.size() : 0;
	}

	/**
	 * Type 1 means a section row and type 2 a chapter row; onCreateViewHolder relies on these same
	 * two numbers.
	 */
	@Override
	public int getItemViewType(int position) {
		return hasGroup(position) ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ChapterViewHolder) {
			final ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
			Chapter chap = chapters.get(position);
			chapterHolder.titleView.setText(chap.getName() + " : " + chap.getTitle());
			// Read chapters get grey text and unread ones black, set on every bind so a recycled
			// row keeps no earlier color.
			if (chap.isRead()) {
				chapterHolder.titleView.setTextColor(Color.parseColor("#B0B6BB"));
			} else {
				chapterHolder.titleView.setTextColor(Color.parseColor("#000000"));
			}
		} else if (holder instanceof SectionViewHolder) {
			final SectionViewHolder sectionHolder = (SectionViewHolder) holder;
			sectionHolder.titleView.setText(chapters.get(position).getGroup());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 2) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_item_chapter, parent, false);
			return new ChapterViewHolder(view);

		} else if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.view_item_chapter_section, parent, false);
			return new SectionViewHolder(view);
		}
		return null;
	}

	public interface OnChapterClickListener {
		public void onChapterClick(int position, View view);
	}

	public class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TtvTextView titleView;

		public ChapterViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tvTitle);
			CommonUtil.setClickListener(itemView, this);
		}

		@Override
		public void onClick(View v) {
			// This color lasts only until the row is bound again, when onBindViewHolder sets grey
			// or black from isRead.
			titleView.setTextColor(context.getResources().getColor(R.color.bg_chapter_section));
			if (listener != null) {
				// getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
				// removed or the data is changing.
				listener.onChapterClick(getAdapterPosition(), v);
			}
		}
	}

	public class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TtvTextView titleView;

		public SectionViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.tvTitle);
		}

		@Override
		public void onClick(View v) {

		}
	}
}
