/*
 * Feeds a vertical RecyclerView whose rows are of mixed kinds: a shared continue-watching view, a
 * horizontal strip of profile categories, a horizontal category strip, or a single featured tile
 * that can show a poll instead. getItemViewType picks each row's type from its position and the
 * runtime class of its data entry. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it or collapses it to zero size when the entry does not fit that type.
 * Some category clicks are opened in place: an explode transition runs on the attached
 * RecyclerView, its adapter is cleared, and the category goes to OnAdapterInteractionListener.
 * Other clicks go to the OnItemClickListener. onAttachedToRecyclerView must run before rows are
 * typed or clicked, because those paths use the RecyclerView it stores.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.transition.Explode;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.AppLayoutFragment;
import com.garrilin.streannott.application_layout.ContinueWatchingThumbviewSingleton;
import com.garrilin.streannott.application_layout.HorizontalCategoryItemView;
import com.garrilin.streannott.campaign.inside_poll.PollView;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.CategoryInfo;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.TextUtils;
import com.garrilin.streannott.util.VodUitls;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppLayoutMixedContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity, because both constructors cast it to read the display size. It is also
     * used for resources, analytics titles and the shared continue-watching view.
     */
    private Context mContext;
    /**
     * Entries can be null (the continue-watching placeholder at 0), a List of Category, a
     * Category, or a FeaturedContentDTO. Anything else, including null at any other position, is
     * typed as featured content and then hidden at bind.
     */
    private List<?> data;
    /**
     * Layout settings that turn continue watching, counts, titles, watermark and the profile title
     * on or off. They also supply the title colors and background color.
     */
    private final AppLayout appLayout;
    private final OnItemClickListener onItemClickListener;
    /**
     * Receives the categories that are opened in place, after the outer list has been cleared.
     */
    private final OnAdapterInteractionListener mListener;
    /**
     * The RecyclerView this adapter is attached to, set only in onAttachedToRecyclerView.
     * Transitions run on it, and its adapter is cleared when a category opens.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set from outside. 0 picks the slide-in-from-bottom animation, and any other value picks
     * slide-in-from-top.
     */
    public int scrollDirection;
    /**
     * Real display width in pixels. It is passed to ImageUtil so that tile image URLs are
     * requested at this width.
     */
    private int width;
    /**
     * Set only by the second constructor. A tile click reports it as its source category when the
     * app is not in movie view and the name is not empty.
     */
    private String categoryName;

    /**
     * getRealMetrics reports the full physical display, including the areas the system bars cover,
     * so width is the whole screen width.
     */
    public AppLayoutMixedContentAdapter(Context context, List<?> data, AppLayout appLayout, OnItemClickListener onItemClickListener, OnAdapterInteractionListener listener) {
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        this.data = data;
        this.appLayout = appLayout;
        mListener = listener;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
    }

    /**
     * Same as the first constructor, but it also keeps the category name that tile clicks report
     * as their source.
     */
    public AppLayoutMixedContentAdapter(Context context, List<?> data, AppLayout appLayout, String categoryName, OnItemClickListener onItemClickListener, OnAdapterInteractionListener listener) {
        this.onItemClickListener = onItemClickListener;
        this.mContext = context;
        this.data = data;
        this.appLayout = appLayout;
        mListener = listener;
        this.categoryName = categoryName;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The continue-watching view comes from a shared singleton rather than being inflated, so
        // every holder of this type wraps that one view, without the tiles' click listener.
        if (viewType == TYPE_CONTINUE_WATCHING) {
                View cwView = ContinueWatchingThumbviewSingleton.getInstance().getView(mContext);
                return new HorizontalCategoryItemView.ViewHolder(cwView);

        } else if (viewType == TYPE_PROFILE_CATEGORIES) {
            // The holder exposes a title view and a nested RecyclerView, which
            // populateProfileCategoryViewHolder fills on each bind.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_layout_profile_category_content, parent, false);
            return new ProfileCategoryViewHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            // Category strips are inflated and later filled by HorizontalCategoryItemView, not by
            // this adapter.
            return HorizontalCategoryItemView.inflateViewHolder(parent);

        } else {
            // Every other view type, which in practice is TYPE_FEATURED_CONTENT, gets the
            // mixed-content tile holder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_layout_mixed_content, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * View type ids. They only need to be distinct from one another; single featured tiles use 3.
     */
    private static final int TYPE_CONTINUE_WATCHING = 0;
    private static final int TYPE_PROFILE_CATEGORIES = 1;
    private static final int TYPE_CATEGORY = 2;
    private static final int TYPE_FEATURED_CONTENT = 3;


    /**
     * mRecyclerView is only set in onAttachedToRecyclerView, so calling this before the adapter is
     * attached with continue watching enabled throws NullPointerException at the placeholder.
     */
    @Override
    public int getItemViewType(int position) {

        // Position 0 becomes continue watching only where the list holds the null placeholder, for
        // non-staggered layouts and only when a last played channel is stored. Otherwise data[0] is
        // typed like any other row.
        if(appLayout != null &&
                appLayout.getContinueWatching() &&
                position == 0 &&
                data.get(position) == null &&
                !(mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)
        &&
                SharedPreferencesHelper.getLastPlayedChannel(SharedPreferencesHelper.getLastPlayedType()) != null) {
            return TYPE_CONTINUE_WATCHING;
        }

        // Any List is typed as a profile strip whatever it holds, and any Category as a strip.
        // Everything else becomes a featured tile. The bind step checks each entry again before
        // casting it.
        if (data.get(position) instanceof List) {
            return TYPE_PROFILE_CATEGORIES;
        } else if (data.get(position) instanceof Category) {
            return TYPE_CATEGORY;
        } else {
            return TYPE_FEATURED_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A holder hidden for other data gets back its own layout params and visibility.
        if (viewHolder.itemView.getTag() instanceof ViewGroup.LayoutParams) {
            viewHolder.itemView.setLayoutParams((ViewGroup.LayoutParams) viewHolder.itemView.getTag());
            viewHolder.itemView.setTag(null);
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
        // The type is worked out again from the current data rather than taken from the holder, so
        // the bind branch follows the entry now at this position.
        switch (getItemViewType(position)) {
            case TYPE_CONTINUE_WATCHING:
                // Continue watching returns before setAnimation, so the shared view is neither
                // filled nor animated here.
                return;
            case TYPE_PROFILE_CATEGORIES:
                // Only the first element decides whether the list is treated as categories. For
                // example, [Category, Category] is populated, while [] or [FeaturedContentDTO] is
                // hidden. The cast that follows is unchecked.
                if (data.get(position) instanceof List
                && ((List)data.get(position)).size() > 0
                && ((List)data.get(position)).get(0) instanceof Category) {
                    populateProfileCategoryViewHolder((List<Category>)data.get(position), (ProfileCategoryViewHolder) viewHolder);
                } else {
                    // An empty list, or one of other items, collapses the row.
                    hideView(viewHolder);
                }
                break;
            case TYPE_CATEGORY:
                // A category whose content list is empty is hidden rather than shown as a blank
                // strip.
                if(data.get(position) instanceof Category &&
                        !((Category) data.get(position)).getContent().isEmpty()) {
                    HorizontalCategoryItemView.populateViewHolder(
                            mContext,
                            appLayout,
                            onItemClickListener,
                            (HorizontalCategoryItemView.ViewHolder) viewHolder,
                            (Category) data.get(position));
                } else {
                    hideView(viewHolder);
                }
                break;
            case TYPE_FEATURED_CONTENT:
                // Only FeaturedContentDTO entries fill the tile. Null and other objects are
                // collapsed.
                if (data.get(position) instanceof FeaturedContentDTO) {
                    populateFeaturedContentViewHolder((ViewHolder) viewHolder, (FeaturedContentDTO) data.get(position), position);
                } else {
                    hideView(viewHolder);
                }
                break;
        }
        // Every row except continue watching gets a slide-in animation chosen by scrollDirection,
        // including rows that were just hidden.
        setAnimation(viewHolder.itemView);
    }

    /**
     * GONE alone leaves space in some layout managers, and 0x0 layout params make the row take no
     * room. The params they replace are kept in the tag until the holder is bound again.
     */
    private void hideView(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Bind restores and clears the tag before any branch can call this, so the saved params
        // are always the holder's own and never the 0x0 ones.
        viewHolder.itemView.setTag(viewHolder.itemView.getLayoutParams());
        viewHolder.itemView.setVisibility(View.GONE);
        viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }

    /**
     * Sets the localized title, gives the nested list a horizontal layout, and attaches a
     * ProfileCategoryAdapter. Clicks from that adapter either go to the outer listener or open the
     * category in place.
     */
    private void populateProfileCategoryViewHolder(List<Category> data, ProfileCategoryViewHolder holder) {
        // The title is set only when favorites are enabled for the profile screen and per-language
        // titles exist. Otherwise the title view keeps whatever state the layout or an earlier
        // bind left on it.
        if (appLayout.getHasFavoritesForProfileScreen()
                && appLayout.getProfileCategoryTitleText() != null
                && !appLayout.getProfileCategoryTitleText().isEmpty()) {
                // Language codes are compared in lower case on both sides. If several entries
                // match, the last one wins; if none match, the title is left unchanged.
                String currentLanguage = SharedPreferencesHelper.getSelectedLanguage().toLowerCase();
                for (CategoryInfo categoryInfo: appLayout.getProfileCategoryTitleText()) {
                    if (categoryInfo.getLanguageCode() != null
                            && currentLanguage.equals(categoryInfo.getLanguageCode().toLowerCase())) {
                        holder.profileCategoryTitle.setVisibility(View.VISIBLE);
                        holder.profileCategoryTitle.setText(categoryInfo.getName());
                        // The text color is derived from the main background color through
                        // TextUtils.getContrastColor.
                        holder.profileCategoryTitle
                                .setTextColor(TextUtils
                                        .getContrastColor(Color.parseColor(appLayout
                                                .getMainBackgroundColor())));
                    }
                }
            }

            // A new layout manager and adapter are set on every bind, so a recycled holder never
            // keeps the previous list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(new ProfileCategoryAdapter(mContext, data, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position, List<?> parentData, AppLayout appLayout, String currentCategoryName, Boolean isForyou) {
                if (item instanceof Category) {
                    Category category = (Category)item;
                    // An OpenCategory analytics event is sent for every category click, before the
                    // click is routed.
                    new FirebaseAnalyticsBundleBuilder()
                            .appendUserId(SharedPreferencesHelper.getUserId())
                            .appendCategoryId(category.getId())
                            .appendCategoryName(CategoryUtil.getTitle(mContext, category))
                            .buildAndSend("OpenCategory");
                    // Favorite categories are not opened in place. They go to the outer listener
                    // as a DTO carrying only id and type, together with the English category name.
                    if (category.isFavorite()) {
                        FeaturedContentDTO dto = new FeaturedContentDTO();
                        dto.setId(category.getId());
                        dto.setType(category.getType());
                        onItemClickListener.onItemClick(dto, position, parentData, appLayout, VodUitls.findCategoryNameEnglish(category), false);
                    } else {
                        // Other categories are copied into a DTO with name, images and type, and
                        // then opened in place, the same way a category tile is opened.
                        FeaturedContentDTO dto = new FeaturedContentDTO();
                        dto.setId(category.getId());
                        dto.setName(CategoryUtil.getTitle(mContext, category));
                        dto.setImage(category.getImage());
                        dto.setType(category.getType());
                        dto.setDetailScreenImage(category.getDetailScreenImage());

                        final Rect viewRect = new Rect();
                        // The explode epicenter is the nested strip's visible rectangle on screen,
                        // captured at the moment of the click.
                        holder.recyclerView.getGlobalVisibleRect(viewRect);

                        Transition explode = new Explode();
                        explode.setEpicenterCallback(new Transition.EpicenterCallback() {
                            @Override
                            public Rect onGetEpicenter(@NonNull Transition transition) {
                                return viewRect;
                            }
                        });
                        explode.setDuration(mContext.getResources().getInteger(R.integer.explode_duration));
                        // The delayed transition has to begin before the adapter is removed, so
                        // the rows disappear with the explode animation.
                        TransitionManager.beginDelayedTransition(mRecyclerView, explode);
                        // Removing the adapter clears the outer list before populateCategory
                        // receives the chosen category.
                        mRecyclerView.setAdapter(null);
                        mListener.populateCategory(dto);
                    }
                } else {
                    // Items that are not categories are passed on unchanged, with no category
                    // name.
                    onItemClickListener.onItemClick(item, position, parentData, appLayout, null, false);
                }
            }

            @Override
            public void refresh() {
                onItemClickListener.refresh();
            }

            @Override
            public void profileChangedReloadContent() {

            }
        }, appLayout));
    }

    /**
     * Fills one tile in this order: poll or tile, image, counts, title, play icon, trailer date,
     * progress. Most steps set visibility in both directions, because recycled holders carry state
     * over from their last bind.
     */
    private void populateFeaturedContentViewHolder(ViewHolder viewHolder, FeaturedContentDTO dto, int position) {

        // A poll entry shows only the PollView and returns early. The tile views inside the hidden
        // wrapper keep whatever the last bind set.
        if (dto != null &&
                dto.getType() != null &&
                dto.getType().equals("inside_poll")) {
            viewHolder.pollView.setVisibility(View.VISIBLE);
            viewHolder.itemWrapper.setVisibility(View.GONE);
            viewHolder.pollView.loadPoll(dto.getPoll());
            return;
        } else {
            viewHolder.pollView.setVisibility(View.GONE);
            viewHolder.itemWrapper.setVisibility(View.VISIBLE);

        }
        // Picks the image loader. An empty URL gets the default logo through Picasso. A URL with a
        // gif extension, or containing "gif" anywhere, goes to Glide. Everything else goes to
        // Picasso at a width-sized URL.
        if (dto != null
                && android.text.TextUtils.isEmpty(dto.getImage())) {
            Picasso.get().load(R.mipmap.default_channel_logo).into(viewHolder.contentIv);
        } else if (MimeTypeMap
                .getFileExtensionFromUrl(dto.getImage())
                .equals("gif")
                || dto.getImage()
                .contains("gif")) {
            // Adds the current epoch seconds S as a query value. For example, "a.gif" becomes
            // "a.gif?cachebuster=S" and "a.gif?w=1" becomes "a.gif?w=1&cachebuster=S". The URL
            // changes every second, so cached copies are not reused.
            String imageUrl = dto.getImage() + (dto.getImage().contains("?") ? "&" : "?") + "cachebuster=" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            Glide.with(viewHolder.contentIv).load(imageUrl).into(viewHolder.contentIv);
        } else {
            // Passing the screen width lets ImageUtil build a URL for an image that matches the
            // display width.
            String image = ImageUtil.getStandardWidthImageUrl(width, dto.getImage());
            Picasso.get().load(image).into(viewHolder.contentIv);
        }

        // An item with no type shows no counts.
        if (appLayout.getShowInfoForActiveUsers() || appLayout.getShowInfoForLikes()) {
            // Counts apply only to channel, radio, vod, show and news items. Any other type hides
            // both count rows.
            if (dto.getType() != null && ((dto.getType().equals("channel")
                    || dto.getType().equals("radio")
                    || dto.getType().equals("vod")
                    || dto.getType().equals("show"))  || dto.getType().equals("news"))) {

                // A count of zero or less hides its row even when the setting is on. For example,
                // 0 active users hides the views row.
                if (appLayout.getShowInfoForActiveUsers() && dto.getActiveUsers() > 0) {
                    viewHolder.item_main_info_wrapper.setVisibility(View.VISIBLE);
                    viewHolder.item_main_views.setText(String.valueOf(dto.getActiveUsers()));
                } else {
                    viewHolder.item_main_info_wrapper.setVisibility(View.GONE);
                }
                if (appLayout.getShowInfoForLikes() && dto.getLikes() > 0) {
                    viewHolder.item_like_wrapper.setVisibility(View.VISIBLE);
                    viewHolder.item_main_likes.setText(String.valueOf(dto.getLikes()));
                    // The heart icon is filled when the current user has liked the item, and
                    // outlined otherwise.
                    if (dto.isLikedByUser()) {
                        viewHolder.item_main_like_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.heart_full));
                    } else {
                        viewHolder.item_main_like_img.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.heart));
                    }
                } else {
                    viewHolder.item_like_wrapper.setVisibility(View.GONE);
                }
            } else {
                viewHolder.item_like_wrapper.setVisibility(View.GONE);
                viewHolder.item_main_info_wrapper.setVisibility(View.GONE);
            }
        } else {
            viewHolder.item_like_wrapper.setVisibility(View.GONE);
            viewHolder.item_main_info_wrapper.setVisibility(View.GONE);
        }

        // The watermark setting takes precedence over showTitles. The name is shown, but the title
        // colors are not applied.
        if (appLayout.getShowWatermark()) {
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(dto.getName());
        } else if (appLayout.getShowTitles()) {
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(dto.getName());
            if (!android.text.TextUtils.isEmpty(appLayout.getTitleBackgroundColor())) {
                // An unparseable color is ignored, and the text view keeps its current background.
                // The same applies to the text color below.
                try {
                    viewHolder.contentTv.setBackgroundColor(Color.parseColor(appLayout.getTitleBackgroundColor()));
                } catch (Exception e) {
                }
            }
            if (!android.text.TextUtils.isEmpty(appLayout.getTitleColor())) {
                try {
                    viewHolder.contentTv.setTextColor(Color.parseColor(appLayout.getTitleColor()));
                } catch (Exception e) {
                }
            }
        } else {
            viewHolder.contentTv.setVisibility(View.GONE);
        }
        // The trailer branch below hides the play icon again for unpublished trailers.
        if (dto.isShowPlayerIcon()) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playIcon.setVisibility(View.GONE);
        }

        if (!dto.isTrailerPublished()) {
            viewHolder.playIcon.setVisibility(View.GONE);
            String date;
            // The short month-and-day form is used when the trailer's publish year equals the
            // current year; otherwise the form that includes the year is used.
            if (DateTimeParser.parseStartTimeyyyy(dto.getPublishStartDateTrailer()).equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
                date = DateTimeParser.parseStartTimeMMMd(dto.getPublishStartDateTrailer());
            } else {
                date = DateTimeParser.parseStartTimeMMMdyyyy(dto.getPublishStartDateTrailer());
            }
            String comingSoon = String.format(mContext.getString(R.string.coming_date), date);
            // This replaces any title set above, and the text is made visible even when titles are
            // turned off.
            viewHolder.contentTv.setText(comingSoon);
            viewHolder.contentTv.setVisibility(View.VISIBLE);
        }

        // Progress is shown only for vod items with a positive last watched index, measured
        // against the duration as max, and hidden for every other item.
        if (dto.getType() != null &&
                dto.getType().equals("vod") &&
                dto.getLastWatchedIndex() != null &&
                dto.getLastWatchedIndex() > 0) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // The duration is the maximum and the last watched index is the progress, narrowed to
            // int. For example, a duration of 3600 with an index of 900 fills a quarter of the
            // bar.
            viewHolder.progressBar.setMax(dto.getDuration());
            viewHolder.progressBar.setProgress(dto.getLastWatchedIndex().intValue());
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    @Override
    public int getItemCount() {
        // Null data counts as an empty list.
        if (data == null)
            return 0;
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // getItemViewType and the click transitions rely on the RecyclerView stored here.
        mRecyclerView = recyclerView;
    }

    private void setAnimation(View viewToAnimate) {
        // setAnimation only assigns the animation, which starts when the view is next drawn.
        Animation animation = AnimationUtils.loadAnimation(mContext, scrollDirection == 0 ? R.anim.slide_in_from_bottom : R.anim.slide_in_from_top);
        viewToAnimate.setAnimation(animation);
    }

    /**
     * Holds the tile views. Its click listener is set once per holder and reads the entry at the
     * holder's current adapter position at click time, so it follows later rebinds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView contentIv;
        public final ImageView item_main_like_img;
        private final TextView contentTv;
        private final PollView pollView;
        public final TextView item_main_views;
        public final TextView item_main_likes;
        public final LinearLayout item_like_wrapper;
        private final RelativeLayout item_main_info_wrapper;
        private final ImageView playIcon;
        private final ProgressBar progressBar;
        /**
         * Container of the regular tile views. It is shown or hidden as the opposite of pollView.
         */
        private final View itemWrapper;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pollView = itemView.findViewById(R.id.pollView);
            contentIv = itemView.findViewById(R.id.item_app_layout_mixed_content_iv);
            item_main_like_img = itemView.findViewById(R.id.item_main_like_img);
            contentTv = itemView.findViewById(R.id.item_app_layout_mixed_content_tv);
            item_main_views = itemView.findViewById(R.id.item_main_views);
            item_main_likes = itemView.findViewById(R.id.item_main_likes);

            item_like_wrapper = itemView.findViewById(R.id.item_like_wrapper);
            item_main_info_wrapper = itemView.findViewById(R.id.item_main_info_wrapper);
            itemWrapper = itemView.findViewById(R.id.item_wrapper);

            playIcon = itemView.findViewById(R.id.item_app_layout_mixed_content_play_icon);
            progressBar = itemView.findViewById(R.id.item_progress_bar);

            itemView.setOnClickListener(v -> {
                // Assumes the clicked row holds a FeaturedContentDTO; one with no type goes to the
                // click listener.
                // getAdapterPosition() is -1 while the holder is being removed.
                FeaturedContentDTO dto = (FeaturedContentDTO) data.get(getAdapterPosition());
                // Category-like types open in place with the explode transition, as non-favorite
                // profile categories do. Here the epicenter is the tile's image.
                if("channel_category".equals(dto.getType()) ||
                        "youtube_category".equals(dto.getType()) ||
                        "category".equals(dto.getType())) {


                    final Rect viewRect = new Rect();
                    contentIv.getGlobalVisibleRect(viewRect);

                    Transition explode = new Explode();
                    explode.setEpicenterCallback(new Transition.EpicenterCallback() {
                        @Override
                        public Rect onGetEpicenter(@NonNull Transition transition) {
                            return viewRect;
                        }
                    });
                    explode.setDuration(mContext.getResources().getInteger(R.integer.explode_duration));
                    TransitionManager.beginDelayedTransition(mRecyclerView, explode);
                    mRecyclerView.setAdapter(null);
                    mListener.populateCategory(dto);
                } else {
                    // A vod click sends a content-viewed analytics event, built from a
                    // VideoOnDemand made from the DTO, before the click is forwarded.
                    if ("vod".equals(dto.getType())) {
                        VideoOnDemand vod = new VideoOnDemand(dto);
                        new FirebaseAnalyticsBundleBuilder().sendSegmentContentViewed(vod.getAnalyticsX().getContentAssetId(),
                                appLayout.getNameEn(), AppController.lastPlayedFromCategory,
                                vod.getAnalyticsX().getSeriesName(), vod.getAnalyticsX().getSeriesId(),
                                vod.getAnalyticsX().getSeasonName(), vod.getAnalyticsX().getSeasonId(),
                                dto.getName(),
                                "vod",
                                0);
                    }
                    // This reduces to "not a trailer, or a published trailer", so a click on an
                    // unpublished trailer does nothing.
                    if(!"trailer".equals(dto.getType()) || ("trailer".equals(dto.getType()) && dto.isTrailerPublished())) {
                        String fromCategory;
                        // Source category: in movie view it is the last played category from
                        // AppController, otherwise the adapter's category name, otherwise an empty
                        // string.
                        if (AppLayoutFragment.isMovieView()) {
                            fromCategory = AppController.lastPlayedFromCategory;
                        } else if (!android.text.TextUtils.isEmpty(categoryName)) {
                            fromCategory = categoryName;
                        } else {
                            fromCategory = "";
                        }
                        // The position is read again at click time, and no parent data list is
                        // passed.
                        onItemClickListener.onItemClick(dto, getAdapterPosition(), null, appLayout, fromCategory, false);
                    }
                }
            });
        }
    }

    /**
     * Callback for opening a category in place. It is called only after the outer RecyclerView's
     * adapter has been cleared.
     */
    public interface OnAdapterInteractionListener {

       void populateCategory(FeaturedContentDTO categoryContent);

    }
}
