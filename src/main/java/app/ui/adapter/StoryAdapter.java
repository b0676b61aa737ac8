/*
 * Shows stories in a RecyclerView as grid or list cards, where a null entry in the list stands for
 * a loading row. getItemViewType marks each position as a story row (0) or a loading row (1),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the story at
 * that position. The display mode is fixed at construction and decides both the layout and which
 * text views exist. removeMode and rankMode switch the remove button and the rank badge on each
 * bind. Clicks on a row or its remove button reach the registered listener with the holder's
 * current adapter position.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.Story;

import app.network.api.JsonBodies;
import app.tracking.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, and a null entry marks a loading row rather
     * than a story.
     */
    private List<Story> stories = null;
    private OnItemClickListener listener = null;
    private Context context;
    private boolean removeMode = false;
    private GLImageView.ModeView mode;
    /**
     * A value of 2 turns on rank badges and any other value hides them; the three-argument
     * constructor leaves it at 1.
     */
    private int rankMode = 1;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        void onRemoveClick(int position);
    }

    /**
     * Returns null for positions outside the list as well as for null (loading) entries, so
     * callers must null-check the result.
     */
    private Story getStory(int position) {
        if (position < stories.size() && position > -1) {
            return stories.get(position);
        }
        return null;
    }

    public boolean isLoadingPosition(int position) {
        // A position at or past the end counts as a story row, not a loading row.
        if (stories != null && position < stories.size() && stories.get(position) == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return stories != null ? stories.size() : 0;
    }

    // 1 = loading row (null entry), 0 = story row
    @Override
    public int getItemViewType(int position) {
        if (isLoadingPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
        // Rebinds every row so the remove button is shown or hidden on items already on screen.
        notifyDataSetChanged();
    }

    public StoryAdapter(Context c, List<Story> stories, GLImageView.ModeView mode, int rankMode) {
        this.stories = stories;
        this.context = c;
        this.mode = mode;
        this.rankMode = rankMode;

    }

    /**
     * Leaves rankMode at its default of 1, so rank badges stay hidden.
     */
    public StoryAdapter(Context c, List<Story> stories, GLImageView.ModeView mode) {
        this.stories = stories;
        this.context = c;
        this.mode = mode;
    }

    private class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TtvTextView nameView;
        private ImageView coverView;
        private View removeButton;
        private TtvTextView authorView;
        private TtvTextView viewedView;
        private TtvTextView chapterView;
        private TtvTextView statusView;

        private ImageView rankIcon;
        private AutofitTextView rankText;

        public StoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvName);
            coverView = view.findViewById(R.id.ivCover);
            removeButton = view.findViewById(R.id.btRemove);
            rankIcon = view.findViewById(R.id.iv_rank);
            rankText = view.findViewById(R.id.tv_rank);
            // GRID sizes covers to a third of the screen width minus 15 px, at a 2:3 ratio: on a
            // 1080 px screen the width is 345 and the height 517 (517.5 truncated), and the name
            // view is made as wide as the cover. LIST only looks up the extra text views, which
            // stay null in GRID, so binding touches them only in LIST mode.
            switch (mode){
                case GRID:
                    int width = (context.getResources().getDisplayMetrics().widthPixels / 3) - 15;
                    ViewGroup.LayoutParams params = coverView.getLayoutParams();
                    params.width = width;
                    params.height = (int) (width * 1.5);
                    coverView.setLayoutParams(params);
                    ViewGroup.LayoutParams params2 = nameView.getLayoutParams();
                    params2.width = width;

                    nameView.setLayoutParams(params2);
                    break;
                case LIST:
                    viewedView = view.findViewById(R.id.tvViewed);
                    authorView = view.findViewById(R.id.tvAuthor);
                    chapterView = view.findViewById(R.id.tvChap);
                    statusView = view.findViewById(R.id.tvStatus);
                    break;
            }
            CommonUtil.setClickListener(view, this);
            // Both listeners read getAdapterPosition at click time instead of a stored position,
            // so the reported index follows later inserts and removals.
            CommonUtil.setClickListener(removeButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemoveClick(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoryViewHolder) {
            Story story = getStory(position);
            if (story != null) {
                StoryViewHolder sholder = (StoryViewHolder) holder;
                sholder.nameView.setText(story.getName());
                // The cover URL is the shared image base, then the story's image name, then .jpg;
                // Glide shows the app logo until the image loads.
                String img_url = JsonBodies.imageUrl + story.getImage() + ".jpg";
                RequestBuilder<Drawable> request = Glide.with(context).load(img_url);
                request.placeholder(R.drawable.ic_logo_ttv);
                request.into(sholder.coverView);
                switch (mode){
                    case LIST:
                        // Author falls back to a fixed placeholder name when null. Status uses the
                        // finished label only when getFinish is exactly 1, and any other value
                        // gives the ongoing label.
                        String author = story.getAuthor() != null ? String.format(context.getString(R.string.label_author), story.getAuthor()) : String.format(context.getString(R.string.label_author), "Chưa rõ");
                        String viewed = String.format(context.getString(R.string.label_viewed), String.valueOf(story.getViewAll()));
                        String chap = String.format(context.getString(R.string.str_numchap), String.valueOf(story.getCount_chapter()));
                        String status = story.getFinish() == 1 ? String.format(context.getString(R.string.str_status), "Hoàn thành") : String.format(context.getString(R.string.str_status), "Đang ra");

                        sholder.authorView.setText(author);
                        sholder.viewedView.setText(viewed);
                        sholder.chapterView.setText(chap);
                        sholder.statusView.setText(status);
                        break;
                }
                // Visibility is set in both directions on every bind because holders are recycled
                // between positions.
                if (removeMode) {
                    sholder.removeButton.setVisibility(View.VISIBLE);
                } else {
                    sholder.removeButton.setVisibility(View.GONE);
                }
                if (rankMode == 2) {
                    sholder.rankIcon.setVisibility(View.VISIBLE);
                    // Positions 0 to 2 get their own top-rank icons with the number hidden. From
                    // position 3 on, a generic icon carries the 1-based rank, so position 5 shows
                    // 6.
                    switch (position) {
                        case 0:
                            sholder.rankIcon.setImageResource(R.drawable.ic_top1);
                            sholder.rankText.setVisibility(View.GONE);
                            break;
                        case 1:
                            sholder.rankIcon.setImageResource(R.drawable.ic_top2);
                            sholder.rankText.setVisibility(View.GONE);
                            break;
                        case 2:
                            sholder.rankIcon.setImageResource(R.drawable.ic_top3);
                            sholder.rankText.setVisibility(View.GONE);
                            break;
                        default:
                            sholder.rankIcon.setImageResource(R.drawable.ic_top);
                            sholder.rankText.setVisibility(View.VISIBLE);
                            sholder.rankText.setText(position+1+"");
                            break;
                    }

                }else {
                    sholder.rankIcon.setVisibility(View.GONE);
                    sholder.rankText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows carry no data, only an indeterminate spinner.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 uses the grid layout unless mode is LIST. getItemViewType only returns 0 or 1, so
        // the final null return is not reached through it.
        if (viewType == 0) {
            int id = R.layout.view_item_story_grid;
            switch (mode){
                case LIST:
                    id = R.layout.view_item_story_list;
                    break;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(id, null);
            return new StoryViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }
}
