/*
 * Shows one page of chapter text with the size, font and color passed to newInstance, plus an
 * optional card about the poster. newInstance stores those values in the arguments bundle,
 * onCreate copies them into fields and onCreateView applies them to the text view. The poster card
 * needs setUser before the view is created. After the first layout pass gives the text its height,
 * bindUser fills the card only if the text leaves enough room. A click on the card sends a local
 * broadcast.
 */
package app.reader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.component.FontManager;
import com.book.truyen.tangthuvien.models.api.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import app.tracking.DisplayUtil;
import app.tracking.LogUtil;

public class PageFragment extends Fragment {
    public TextView contentView;
    public View cardView;
    public TextView userNameView;
    public TextView userTitleView;
    public CircleImageView avatarView;
    public String content;
    public int fontSize;
    public String fontName;
    public String fontColor;
    /**
     * Not kept in the arguments, so it is set only if setUser is called on this instance before
     * onCreateView.
     */
    public User user;

    /**
     * The values go into arguments rather than fields so that they survive when the system
     * re-creates the fragment.
     */
    public static PageFragment newInstance(String content, int size, String fontName, String fontColor) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putString("KEY_CONTENT", content);
        args.putInt("KEY_SIZE", size);
        args.putString("KEY_FONT", fontName);
        args.putString("KEY_COLOR", fontColor);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing content becomes an empty string, but the other keys have no default, so
            // fontSize becomes 0 and fontName and fontColor become null when absent.
            content = args.getString("KEY_CONTENT", "");
            fontSize = args.getInt("KEY_SIZE");
            fontName = args.getString("KEY_FONT");
            fontColor = args.getString("KEY_COLOR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page, container, false);
        contentView = view.findViewById(R.id.tvContent);
        userNameView = view.findViewById(R.id.tvUserName);
        userTitleView = view.findViewById(R.id.tvUserTitle);
        avatarView = view.findViewById(R.id.imgAvatar);
        cardView = view.findViewById(R.id.cv);
        // The fragment does not handle the click itself; it only broadcasts the action
        // BROADCAST_CLICK_CONVERTER on the local broadcast manager.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("BROADCAST_CLICK_CONVERTER");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        contentView.setTextSize(fontSize);
        contentView.setText(content);
        // fontColor must be a string Color.parseColor accepts, such as "#333333"; otherwise the
        // call throws.
        contentView.setTextColor(Color.parseColor(fontColor));
        Typeface typeface = FontManager.getInstance().loadTypeface(getResources(), fontName);
        // When the font cannot be loaded, the text keeps the view's default typeface.
        if (typeface != null) {
            contentView.setTypeface(typeface);
        }
        if (user != null) {
            // The text height is known only after layout, so the check waits for the first global
            // layout pass.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once, so the check runs only once per view.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LogUtil.debug("PageFrag", "Heigt TextView: " + contentView.getHeight());
                    // The card is bound only if the text height is below the screen width minus
                    // 200 dp; for example, a 1080 px wide screen at 3x density gives 1080 - 600 =
                    // 480 px.
                    if (contentView.getHeight() < DisplayUtil.getScreenWidth(ApplicationTVV.getInstance()) - DisplayUtil.dpToPx(200.0F, ApplicationTVV.getInstance().getApplicationContext())) {
                        bindUser(user);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns early once the fragment has no activity, because Glide below is started from it.
     */
    public void bindUser(User user) {
        if (getActivity() == null) {
            return;
        }
        cardView.setVisibility(View.VISIBLE);
        userNameView.setText(user.getFullName());
        // The title comes from the rank rendered as HTML, else the plain user title, else a fixed
        // label.
        if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
            userTitleView.setText(Html.fromHtml(user.getRank()));
        } else {
            if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
                userTitleView.setText(user.getUsertitle());
            } else {
                userTitleView.setText("Người đăng");
            }
        }
        // With an open tag, the name becomes opentag + name + closetag rendered as HTML and
        // replaces the plain name set above; "<b>", "Name", "</b>" shows a bold "Name".
        if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
            String nameHTMLFormater = "%s%s%s";
            nameHTMLFormater = String.format(nameHTMLFormater, user.getOpentag(), user.getFullName(), user.getClosetag());
            userNameView.setText(Html.fromHtml(nameHTMLFormater));
        }
        // The default avatar shows while the image loads, and dontAnimate skips the fade so the
        // image appears at once.
        RequestBuilder<Drawable> request = Glide.with(getActivity()).load(user.getAvatar_link());
        request.placeholder(R.drawable.default_avatar);
        request.dontAnimate();
        request.into(avatarView);
        cardView.setVisibility(View.VISIBLE);
    }
}
