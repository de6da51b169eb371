package com.mivonia.consumer.ui.resources;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.consumer.ConsumerApplication;
import com.mivonia.consumer.R;
import com.mivonia.consumer.analytics.AnalyticsUtils;
import com.mivonia.consumer.config.Configuration;
import com.mivonia.consumer.db.DbData;
import com.mivonia.consumer.db.DbHelper;
import com.mivonia.consumer.services.ConnectionDetector;
import com.mivonia.consumer.ui.about.AboutHomeFragment;
import com.mivonia.consumer.ui.favorites.FavResourcesFragment;
import com.mivonia.consumer.ui.favorites.FavoritesFragment;
import com.mivonia.consumer.ui.home.HomeActivity;
import com.mivonia.consumer.ui.medicaltopics.TopicsFragment;
import com.mivonia.consumer.ui.model.Favorite1Items;
import com.mivonia.consumer.ui.model.MediaResponse;
import com.mivonia.consumer.ui.model.TopicLocations;
import com.mivonia.consumer.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.consumer.utils.FileUtils;
import com.mivonia.consumer.utils.StorageUtil;
import com.mivonia.consumer.utils.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick handles every button in the layout by
 * switching on the view id.
 */
public class ResourceImageDetail extends Fragment implements View.OnClickListener {

    /**
     * Static so that other classes can reach it through getLocationRecyclerView. It is reassigned
     * on each initalization, so it refers to the list of the most recently created instance.
     */
    static  RecyclerView locationRecyclerView;
    private View imgDetRootView;
    private TouchImageView imageDetImg;
    private TextView imageDetTextView;
    /**
     * Holds the toolbar text captured in onAttach, before this screen replaces it. onDetach uses
     * it to restore a title, and onClick uses it as the favorite category when no type argument
     * was given.
     */
    private String imageDetParentTitle = "";
    private String imageDetUrl = "";
    private String imageDetTitle = "";
    private Context imageDetContext;
    TextView ivDescription;
    TextView imageDetCitationText;
    private ScrollView imageDetScrollView;
    private LinearLayout imageDetLocation;
    private StorageUtil imageDetStore;
    /**
     * Decides what the Next button opens. It starts empty, so Next does nothing until the About
     * button has been pressed once and has set it to "AboutHomeFragment".
     */
    private String imageDetNextFragment = "";
    private String imageDetParentType = "";
    /**
     * Static and exposed through getImageDetNext so that code outside this fragment can reach the
     * Next button of the latest instance.
     */
    static ImageView imageDetNext;
    private ImageView imageDetFavorite;
    DbHelper imageDetDbHelper;
    String SearchTerm;
    /**
     * Together with favResource_UrlList these lists are parallel: index i in the category, name
     * and URL lists describes the same favorite, so every add or remove must touch all three at
     * the same position.
     */
    private List<String> imageDetResource_TopicList, favResource_CategoryList;
    /**
     * Four parallel shortcut lists, also kept index-aligned, with pinned entries counted by the
     * stored "pinnedCount" value.
     */
    private List<String> imageDetShortcut_TopicList, imageDetShortcut_UrlList, imageDetShortcut_SectionList, imageDetShortcut_ChapterList;
    /**
     * Filled only by the database fallback in getImagesList. They stay null when the JSON entry
     * has its own topic locations or no entry matches.
     */
    private String imageDetRelatedTopicID, imageDetRelatedTopicName;

    private List<String> favResource_UrlList;
    ProgressBar progress;
    /**
     * Sampled once in initalization and not rechecked, so a connection that comes back later does
     * not reload the image.
     */
    Boolean isInternetPresent;
    Button button1, button2;
    /**
     * Rebuilt by setListView and by the database fallback each time the location list is filled,
     * and then handed to the recycler adapter.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> locationTopicNames;
    ArrayList<String> locationTopicIds;

    public static ImageView getImageDetNext() {
        return imageDetNext;
    }

    public static RecyclerView getLocationRecyclerView() {
        return locationRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before initalization, which looks up every child view on
        // imgDetRootView.
        imgDetRootView = inflater.inflate(R.layout.resource_image_detail, container, false);
        initalization();
        setNavigationView();
        return imgDetRootView;
    }

    /**
     * Hides the activity's reader navigation view while this screen is shown. Any exception, for
     * example when the activity has no such view, is printed and ignored.
     */
    private void setNavigationView() {
        try {
            NavigationView imgDetnavView = (NavigationView) getActivity().findViewById(R.id.navViewReader);
            imgDetnavView.setEnabled(true);
            imgDetnavView.setVisibility(View.GONE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, sets the click listeners, loads the favorite lists, resolves the image URL
     * from the arguments and the storage settings, fills the title, starts the image load and
     * posts a view event. Everything runs in one try block, so an exception at any step skips all
     * the steps after it.
     */
    private void initalization() {
        try {
            imageDetDbHelper = new DbHelper(getActivity().getApplicationContext());
            imageDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            imageDetContext = getActivity().getApplicationContext();
            // The "SearchActivity" argument picks the branch. "figures/images" means title, type
            // and url arrive as separate arguments. Otherwise the "mediaResponse" argument carries
            // either a MediaResponse object or a bare URL string.
            String Fragment = (String) getArguments().getSerializable("SearchActivity");
            SearchTerm = (String) getArguments().getSerializable("Search");
            imageDetImg = (TouchImageView) imgDetRootView.findViewById(R.id.ivRidImage);
            // The toolbar title view belongs to the host activity rather than to this layout, so
            // it is looked up on getActivity().
            imageDetTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            ImageView imageDetShare = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbShare);
            imageDetFavorite = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbFavorite);
            imageDetNext = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbNext);
            ImageView imageDetPrevious = (ImageView) imgDetRootView.findViewById(R.id.mIvBmbPrevious);
            ivDescription = (TextView) imgDetRootView.findViewById(R.id.ivDescription);
            ImageView imageDetAbout = (ImageView) imgDetRootView.findViewById(R.id.mIvLcAbout);
            imageDetScrollView = (ScrollView) imgDetRootView.findViewById(R.id.fullscreen_scrollview);
            imageDetLocation = (LinearLayout) imgDetRootView.findViewById(R.id.mLLLocation);
            TextView ivRidHeading = (TextView) imgDetRootView.findViewById(R.id.mTvTitle);
            imageDetCitationText = (TextView) imgDetRootView.findViewById(R.id.mLCitationText);
            ImageView imageDetPrint = (ImageView) imgDetRootView.findViewById(R.id.mIvLcPrint);
            progress = (ProgressBar) imgDetRootView.findViewById(R.id.progress);
            ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
            // Connectivity is read once here, and only the network branches below consult it.
            isInternetPresent = cd.isConnectingToInternet();
            locationRecyclerView = (RecyclerView) imgDetRootView.findViewById(R.id.location_listview);
            LinearLayout errorNotification = (LinearLayout) imgDetRootView.findViewById(R.id.mErrorPage);
            TextView textView = (TextView) imgDetRootView.findViewById(R.id.errtextview2);

            button1 = (Button) imgDetRootView.findViewById(R.id.button1);
            button2 = (Button) imgDetRootView.findViewById(R.id.button2);

            imageDetShare.setOnClickListener(this);
            imageDetAbout.setOnClickListener(this);
            imageDetNext.setOnClickListener(this);
            imageDetFavorite.setOnClickListener(this);
            imageDetPrint.setOnClickListener(this);
            imageDetPrevious.setOnClickListener(this);
            button1.setOnClickListener(this);
            button2.setOnClickListener(this);
            // Favorites are read into memory once here. onClick edits these same list objects and
            // writes them back after each toggle.
            favResource_CategoryList = imageDetStore.getListString("resourceCategoryName_fav");
            imageDetResource_TopicList = imageDetStore.getListString("resourceTopicName_fav");
            favResource_UrlList = imageDetStore.getListString("resourceTopicUrl_fav");
            // 0 when offline, so no view event is posted
            int count = 1;

            // Root of the downloaded content, a Configuration.VERSION2 folder inside the
            // application files directory. Local image paths are built relative to it.
            File fileImg = new File(ConsumerApplication.filesDirectory, Configuration.VERSION2);

            Serializable imageDetailObject = getArguments().getSerializable("mediaResponse");
            if (Fragment != null && Fragment.equalsIgnoreCase("figures/images")) {
                imageDetTitle = (String) getArguments().getSerializable("title");
                imageDetParentType = (String) getArguments().getSerializable("type");
                // In on-device mode the image comes from disk whatever the connectivity, so the
                // progress bar is hidden at once instead of waiting for a load callback.
                if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") ||
                        imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    progress.setVisibility(View.GONE);
                    imageDetUrl = (String) getArguments().getSerializable("url");
                    imageDetUrl = "file://" + fileImg.getAbsolutePath() + "/" + imageDetUrl.substring(imageDetUrl.indexOf("~"));
                } else {
                    if (isInternetPresent) {
                        imageDetScrollView.setVisibility(View.VISIBLE);
                        imageDetUrl = (String) getArguments().getSerializable("url");

                    } else {
                        // Offline: the event counter drops to 0, the URL stays "", and the content
                        // is swapped for an error page whose two buttons open Wi-Fi settings or go
                        // back.
                        count = 0;
                        imageDetScrollView.setVisibility(View.GONE);
                        errorNotification.setVisibility(View.VISIBLE);
                        errorNotification.bringToFront();
                        textView.setText(R.string.not_connected);
                    }
                }
                // Runs only after imageDetTitle is set, because getImagesList matches the JSON
                // entries by that title.
                getFromSearchList();
            } else {
                // A MediaResponse argument supplies only its title and URL. imageDetParentType
                // stays "", so a favorite saved from here takes its category from
                // imageDetParentTitle.
                if (imageDetailObject instanceof MediaResponse) {
                    MediaResponse imageResponse = (MediaResponse) imageDetailObject;
                    imageDetTitle = imageResponse.getTitle();
                    if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") ||
                            imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                        progress.setVisibility(View.GONE);
                        imageDetUrl = imageResponse.getUrl();
                        imageDetUrl = "file://" + fileImg.getAbsolutePath() + "/" + imageDetUrl.substring(imageDetUrl.indexOf("~"));
                    } else {
                        if (isInternetPresent) {
                            imageDetScrollView.setVisibility(View.VISIBLE);
                            imageDetUrl = imageResponse.getUrl();
                        } else {
                            count = 0;
                            imageDetScrollView.setVisibility(View.GONE);
                            errorNotification.setVisibility(View.VISIBLE);
                            errorNotification.bringToFront();
                            textView.setText(R.string.not_connected);
                        }
                    }
                    getFromSearchList();
                }

                // A plain String argument is the image URL itself. The title and type come from
                // the "figure_name" and "type" arguments.
                if (imageDetailObject instanceof String) {
                    imageDetUrl = (String) imageDetailObject;
                    imageDetTitle = getArguments().getString("figure_name");
                    imageDetParentType = getArguments().getString("type");

                    if (imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") ||
                            imageDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                        progress.setVisibility(View.GONE);
                        imageDetUrl = (String) imageDetailObject;
                        imageDetUrl = "file://" + fileImg.getAbsolutePath() + "/" + imageDetUrl.substring(imageDetUrl.indexOf("~"));
                    } else {
                        if (isInternetPresent) {
                            imageDetScrollView.setVisibility(View.VISIBLE);
                            imageDetUrl = (String) imageDetailObject;
                        } else {
                            imageDetScrollView.setVisibility(View.GONE);
                            errorNotification.setVisibility(View.VISIBLE);
                            errorNotification.bringToFront();
                            textView.setText(R.string.not_connected);
                            count = 0;
                        }
                    }
                    getFromSearchList();
                }
            }
            // Favorite state is matched by title alone, so two images with the same title share
            // one favorite state.
            if (imageDetResource_TopicList.contains(imageDetTitle)) {
                imageDetFavorite.setImageResource(R.drawable.favoriteactive);
            } else {
                imageDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
            imageDetTextView.setText(imageDetTitle);
            ivRidHeading.setText(imageDetTitle);
            imageDetTextView.setContentDescription(imageDetTitle + getString(R.string.header));
            ivRidHeading.setContentDescription(imageDetTitle + getString(R.string.header));
            // loadImage catches its own exceptions, so a failed load, including the empty URL left
            // by the offline branches, does not stop the analytics or shortcut steps below.
            loadImage(imageDetUrl);
            // The view event is posted only when content is shown; each offline branch sets count
            // to 0.
            if (count != 0) {
                AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance()
                        .getTitle(imageDetTitle), "Image", "");
            }
            // The shortcut lists are read last, so an exception earlier in this method leaves them
            // null. The unfavorite path checks the topic list for null before it touches any of
            // them.
            imageDetShortcut_TopicList = imageDetStore.getListString("medicalTopicName_shortcuts");
            imageDetShortcut_UrlList = imageDetStore.getListString("medicalTopicUrl_shortcuts");
            imageDetShortcut_SectionList = imageDetStore.getListString("medicalSectionName_shortcuts");
            imageDetShortcut_ChapterList = imageDetStore.getListString("medicalChapterName_shortcuts");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prints a bitmap of the whole scroll content rather than the image file alone, scaled to fit
     * the page, with the image title as the job name.
     */
    private void doPhotoPrint() {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        Bitmap bitmap = captureScreenshot(imageDetScrollView);
        photoPrinter.printBitmap(imageDetTitle, bitmap);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size, painting the view's background
     * first, or white if it has none, so transparent areas print white. At 4 bytes per pixel, a
     * 1080 by 3000 capture allocates about 13 MB.
     */
    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Sizes the bitmap from the scroll view's first child rather than the scroll view itself, so
     * the full scrolled content is captured and not just the visible part. The capture always uses
     * imageDetScrollView; v1 is only used to turn its drawing cache off. On an exception it
     * returns whatever bitmap was made so far, which may be null.
     */
    public Bitmap captureScreenshot(View v1) {
        Bitmap bitmap = null;
        try {
            ScrollView scrollView = imageDetScrollView;
            // The topic location list is hidden during the draw so that it stays out of the
            // printout. It is shown again once the bitmap is made.
            imageDetLocation.setVisibility(View.GONE);
            bitmap = getBitmapFromView(scrollView, scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth());
            v1.setDrawingCacheEnabled(false);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            imageDetLocation.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.w("Exception", e.getMessage());
        }
        return bitmap;
    }

    /**
     * Loads mUrl into the zoomable image view with two attempts. The first uses a rewritten URL;
     * on failure the second uses the URL unchanged, and shows the "connect" drawable if that fails
     * too.
     */
    private void loadImage(final String mUrl) {
        try {
            String imgUrl = mUrl.replaceAll(" ", "%20");
            imgUrl = imgUrl.replaceAll("https", "http");
            // NO_CACHE on both the memory and network policies skips those caches, so each opening
            // reads the file or URL again.
            Picasso.with(imageDetContext)
                    .load(imgUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(imageDetImg, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress bar is hidden only from these callbacks on the network
                            // path; the on-device path hid it earlier.
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // retry with the original url
                            progress.setVisibility(View.GONE);
                            // The retry has no callback, since the progress bar was already hidden
                            // just above.
                            Picasso.with(imageDetContext)
                                    .load(mUrl)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.background)
                                    .error(R.drawable.connect)
                                    .into(imageDetImg);
                        }

                    });
        } catch (Exception e) {
            Log.w("Exception", e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onAttach runs before onCreateView, so the toolbar still shows the previous screen's
            // title, which is saved here for onDetach.
            imageDetTextView = (TextView) activity.findViewById(R.id.toolbartext);
            imageDetParentTitle = imageDetTextView.getText().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Restores accessibility on the list and Next views of the figure, image,
        // favorite-resource and favorites screens, each guarded by a null check because that
        // screen may have no view. It then chooses the toolbar title for whatever is shown next.
        // The branches are tested in order, so an earlier match wins.
        super.onDetach();
        try {

            if (ResourceFigureFragment.getResFigListView() != null)
                ResourceFigureFragment.getResFigListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (ResourceFigureFragment.getResFigNext() != null)
                ResourceFigureFragment.getResFigNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (ResourceImageFragment.getResImgListView() != null)
                ResourceImageFragment.getResImgListView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (ResourceImageFragment.getResImgNext() != null)
                ResourceImageFragment.getResImgNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getFavResNext() != null)
                FavResourcesFragment.getFavResNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavResourcesFragment.getmLvOrders() != null)
                FavResourcesFragment.getmLvOrders().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavNext() != null)
                FavoritesFragment.getFavNext().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            if (FavoritesFragment.getFavRecyclerView() != null)
                FavoritesFragment.getFavRecyclerView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // "AboutClicked" is a one-shot flag: it is cleared here and the toolbar gets this
            // image's title, or the saved parent title if the image title is null.
            if (imageDetStore.getBoolean("AboutClicked")) {
                imageDetStore.setBoolean("AboutClicked", false);
                if (imageDetTitle != null) {
                    imageDetTextView.setText(imageDetTitle);
                    imageDetTextView.setContentDescription(imageDetTitle + getString(R.string.header));
                } else {
                    imageDetTextView.setText(imageDetParentTitle);
                    imageDetTextView.setContentDescription(imageDetParentTitle + getString(R.string.header));
                }
            }else if(!imageDetParentTitle.equalsIgnoreCase("") && !imageDetParentTitle.equalsIgnoreCase(getString(R.string.about_merck_manuals))){
                if (imageDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                    imageDetTextView.setText(R.string.videos);
                    imageDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
                }  else if (imageDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                    imageDetTextView.setText(R.string.resources);
                    imageDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("News")) {
                    imageDetTextView.setText(R.string.news_commentary);
                    imageDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    imageDetTextView.setText(R.string.other_languages);
                    imageDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    imageDetTextView.setText(R.string.favourites);
                    imageDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    imageDetTextView.setText(R.string.calculators);
                    imageDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    imageDetTextView.setText(R.string.medical_topics);
                    imageDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("About")) {
                    imageDetTextView.setText(R.string.about_the_merck_manuals);
                    imageDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
                } else if (imageDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    imageDetTextView.setText(R.string.faq);
                    imageDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    imageDetTextView.setText(R.string.sync_now);
                    imageDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                    imageDetTextView.setText(R.string.symptoms);
                    imageDetTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("Emergency")) {
                    imageDetTextView.setText(R.string.emergencies);
                    imageDetTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
                }else if (imageDetStore.getString("ResourceClicked").equalsIgnoreCase("ResImage")) {
                    imageDetTextView.setText(getString(R.string.images));
                    imageDetTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
                    imageDetStore.setString("ResourceClicked", "Resource");
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                    imageDetTextView.setText(R.string.settings);
                    imageDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
                }else if (imageDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                    imageDetTextView.setText(R.string.quickfacts);
                    imageDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
                }else {
                    imageDetTextView.setText(imageDetParentTitle);
                    imageDetTextView.setContentDescription(imageDetParentTitle + getString(R.string.header));
                }
            } else if(getArguments().getString("Clicked")!=null&&getArguments().getString("Clicked").equalsIgnoreCase("ImagesClicked")){
                imageDetTextView.setText(getString(R.string.images));
                imageDetTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
            }else if (imageDetStore.getString("Home").equalsIgnoreCase("AppsList")) {
                imageDetTextView.setText(R.string.other_languages);
                imageDetTextView.setContentDescription(getString(R.string.other_languages) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("Setting")) {
                imageDetTextView.setText(R.string.settings);
                imageDetTextView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("QuickFacts")) {
                imageDetTextView.setText(R.string.quickfacts);
                imageDetTextView.setContentDescription(getString(R.string.quickfacts) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("Videos")) {
                imageDetTextView.setText(R.string.videos);
                imageDetTextView.setContentDescription(getString(R.string.videos) + getString(R.string.header));
            }  else if (imageDetStore.getString("Home").equalsIgnoreCase("Resources")) {
                imageDetTextView.setText(R.string.resources);
                imageDetTextView.setContentDescription(getString(R.string.resources) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("News")) {
                imageDetTextView.setText(R.string.news_commentary);
                imageDetTextView.setContentDescription(getString(R.string.news_commentary) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("Favorites")) {
                imageDetTextView.setText(R.string.favourites);
                imageDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("Calculator")) {
                imageDetTextView.setText(R.string.calculators);
                imageDetTextView.setContentDescription(getString(R.string.calculators) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                imageDetTextView.setText(R.string.medical_topics);
                imageDetTextView.setContentDescription(getString(R.string.medical_topics) + getString(R.string.header));
            }else if (imageDetStore.getString("Home").equalsIgnoreCase("About")) {
                imageDetTextView.setText(R.string.about_the_merck_manuals);
                imageDetTextView.setContentDescription(getString(R.string.about_the_merck_manuals) + getString(R.string.header));
            } else if (imageDetStore.getString("Home").equalsIgnoreCase("FAQ")) {
                imageDetTextView.setText(R.string.faq);
                imageDetTextView.setContentDescription(getString(R.string.faq) + getString(R.string.header));
            }else if (imageDetStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                imageDetTextView.setText(R.string.sync_now);
                imageDetTextView.setContentDescription(getString(R.string.sync_now) + getString(R.string.header));
            }else if (imageDetStore.getString("Home").equalsIgnoreCase("Symptoms")) {
                imageDetTextView.setText(R.string.symptoms);
                imageDetTextView.setContentDescription(getString(R.string.symptoms) + getString(R.string.header));
            }else if (imageDetStore.getString("Home").equalsIgnoreCase("Emergency")) {
                imageDetTextView.setText(R.string.emergencies);
                imageDetTextView.setContentDescription(getString(R.string.emergencies) + getString(R.string.header));
            }else if (imageDetStore.getString("HomeFav").equalsIgnoreCase("ImageFavorite")) {
                imageDetTextView.setText(R.string.resources_fav);
                imageDetTextView.setContentDescription(getString(R.string.resources_fav) + getString(R.string.header));
            }else if (imageDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")) {
                imageDetTextView.setText(R.string.favourites);
                imageDetTextView.setContentDescription(getString(R.string.favourites) + getString(R.string.header));
            }else {
                imageDetTextView.setText(getString(R.string.images));
                imageDetTextView.setContentDescription(getString(R.string.images) + getString(R.string.header));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sets the toolbar back to the image title each time this screen resumes, for example
            // after an About screen added on top is popped.
            imageDetTextView = (TextView) getActivity().findViewById(R.id.toolbartext);
            imageDetTextView.setText(imageDetTitle);
            imageDetTextView.setContentDescription(imageDetTitle + getString(R.string.header));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The bundle receives the old value of imageDetNextFragment before the field is changed.
        // The first About press passes "" and arms Next to reopen About. The About screen is added
        // rather than replaced, so this view stays underneath it.
        if (id == R.id.mIvLcAbout) {
            Bundle bundle = new Bundle();
            bundle.putString("nextFragment", imageDetNextFragment);
            imageDetNextFragment = "AboutHomeFragment";
            AboutHomeFragment aboutImageHome = new AboutHomeFragment();
            aboutImageHome.setArguments(bundle);
            getFragmentManager().beginTransaction().add(R.id.container_fragment,
                    aboutImageHome, "AboutHomeFragment")
                    .addToBackStack("homeFragment1").commit();
            imageDetNext.setVisibility(View.VISIBLE);

        } else if (id == R.id.button1) {
            // button1 and button2 belong to the offline error page: the first opens Wi-Fi settings
            // and the second leaves this screen.
            FileUtils.openWifiSettings(getActivity());

        } else if (id == R.id.button2) {
            getActivity().onBackPressed();

        } else if (id == R.id.mIvLcPrint) {
            doPhotoPrint();

        }else if(id==R.id.mIvBmbPrevious){
            // Previous simply goes back through the activity, which pops this screen if it was
            // added to the back stack.
            getActivity().onBackPressed();

        }else if(id==R.id.mIvBmbNext){
            // With imageDetNextFragment still "", neither branch runs and Next does nothing.
            if (imageDetNextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", imageDetNextFragment);

                AboutHomeFragment aboutImageHome = new AboutHomeFragment();
                aboutImageHome.setArguments(bundle);
                getFragmentManager().beginTransaction().add(R.id.container_fragment,
                        aboutImageHome, "AboutHomeFragment")
                        .addToBackStack("resourceImageDetail").commit();
            } else if (imageDetNextFragment.equals("RelatedTopic")) {
                // Passes when either the topic id or the topic name is non-empty. Both fields must
                // be non-null here, because isEmpty is called on them directly and this handler
                // has no catch.
                if (!imageDetRelatedTopicID.isEmpty() || !imageDetRelatedTopicName.isEmpty() || !imageDetRelatedTopicID.equals("") || !imageDetRelatedTopicName.equals("")) {
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle args = new Bundle();
                    args.putString("topicName", imageDetRelatedTopicName);
                    args.putString("topicId", imageDetRelatedTopicID);
                    topicsFragment.setArguments(args);
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container_fragment, topicsFragment, "resourceImageDetail")
                            .addToBackStack("RelatedTopic")
                            .commit();
                }
            }

        } else if (id == R.id.mIvBmbFavorite) {
            // The three quick-access favorite slots are read before the lists change, so that any
            // slot naming this image can be cleared on removal.
            Favorite1Items favorite1 = (Favorite1Items) imageDetStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favorite2 = (Favorite1Items) imageDetStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favorite3 = (Favorite1Items) imageDetStore.getObject("Favorite3", Favorite1Items.class);
            // Writes the in-memory lists back as they are before the toggle; the lists are written
            // again after the change below.
            imageDetStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
            imageDetStore.putListString("resourceTopicName_fav", imageDetResource_TopicList);
            imageDetStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
            // Adding appends the title, URL and category at the end of their lists, which keeps
            // all three at the same index.
            if (!imageDetResource_TopicList.contains(imageDetTitle)) {
                imageDetResource_TopicList.add(imageDetTitle);
                favResource_UrlList.add(imageDetUrl);
                // A type of "Images" or "Figures" is stored as its localized string. Any other
                // non-empty type is stored as given. Without a type, the saved parent title is
                // used, or "" if it is null.
                if (imageDetParentType != null && !imageDetParentType.equals("")) {
                    if (imageDetParentType.equals("Images")) {
                        imageDetParentType = imageDetContext.getString(R.string.images);
                    } else if (imageDetParentType.equals("Figures")) {
                        imageDetParentType = imageDetContext.getString(R.string.figures);
                    }
                    favResource_CategoryList.add(imageDetParentType);
                } else {
                    if (imageDetParentTitle != null) {
                        favResource_CategoryList.add(imageDetParentTitle);
                    } else {
                        favResource_CategoryList.add("");
                    }
                }
                imageDetStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                imageDetStore.putListString("resourceTopicName_fav", imageDetResource_TopicList);
                imageDetStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                imageDetFavorite.setImageResource(R.drawable.favoriteactive);

            } else if (imageDetResource_TopicList.contains(imageDetTitle)) {
                // Removing uses the index from the names list on all three lists. For example,
                // names [A, B, C] with title B removes index 1 from the category, name and URL
                // lists.
                int topicIndex = imageDetResource_TopicList.indexOf(imageDetTitle);
                if (topicIndex != -1) {
                    // Clears any quick-access slot whose stored name equals this favorite's title,
                    // so it no longer points at a removed entry.
                    if (favorite1.getName() != null) {
                        if (favorite1.getName().equals(imageDetResource_TopicList.get(topicIndex))) {
                            imageDetStore.putObject("Favorite1", null);
                        }
                    }
                    if (favorite2.getName() != null) {
                        if (favorite2.getName().equals(imageDetResource_TopicList.get(topicIndex))) {
                            imageDetStore.putObject("Favorite2", null);
                        }
                    }
                    if (favorite3.getName() != null) {
                        if (favorite3.getName().equals(imageDetResource_TopicList.get(topicIndex))) {
                            imageDetStore.putObject("Favorite3", null);
                        }
                    }
                    favResource_CategoryList.remove(topicIndex);
                    imageDetResource_TopicList.remove(topicIndex);
                    favResource_UrlList.remove(topicIndex);
                    imageDetStore.putListString("resourceCategoryName_fav", favResource_CategoryList);
                    imageDetStore.putListString("resourceTopicName_fav", imageDetResource_TopicList);
                    imageDetStore.putListString("resourceTopicUrl_fav", favResource_UrlList);
                    // Unfavoriting also removes the image from the shortcuts. Entries before
                    // "pinnedCount" are pinned, so removing one lowers the count. With pinnedCount
                    // 3, removing index 1 leaves 2, while removing index 4 leaves 3.
                    if (imageDetShortcut_TopicList != null && imageDetShortcut_TopicList.size() != 0) {
                        int shortcutIndex = imageDetShortcut_TopicList.indexOf(imageDetTitle);
                        if (shortcutIndex != -1) {
                            int pinnedCount = imageDetStore.getInt("pinnedCount");
                            if (shortcutIndex < pinnedCount) {
                                int newPinnedCount = pinnedCount - 1;
                                imageDetStore.setInt("pinnedCount", newPinnedCount);
                            }
                            imageDetShortcut_TopicList.remove(shortcutIndex);
                            imageDetShortcut_UrlList.remove(shortcutIndex);
                            imageDetShortcut_SectionList.remove(shortcutIndex);
                            imageDetShortcut_ChapterList.remove(shortcutIndex);
                            imageDetStore.putListString("medicalTopicUrl_shortcuts", imageDetShortcut_UrlList);
                            imageDetStore.putListString("medicalTopicName_shortcuts", imageDetShortcut_TopicList);
                            imageDetStore.putListString("medicalSectionName_shortcuts", imageDetShortcut_SectionList);
                            imageDetStore.putListString("medicalChapterName_shortcuts", imageDetShortcut_ChapterList);
                        }
                    }
                }
                imageDetFavorite.setImageResource(R.drawable.bm_favorite_inactive);
            }
        }
    }
    /**
     * Splits the topic locations into parallel name and id lists and hands them to the recycler. A
     * null list yields an empty adapter; the ArrayList created first is replaced by the parameter.
     */
    private void setListView(List<TopicLocations> getLocation) {
        multiLocation = new ArrayList<>();
        locationTopicNames = new ArrayList<>();
        locationTopicIds = new ArrayList<>();
        multiLocation = getLocation;
        if(multiLocation!=null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                locationTopicNames.add(multiLocation.get(i).getTopicName());
                locationTopicIds.add(multiLocation.get(i).getTopicId());
            }
        }

        // The adapter receives topic names first and topic ids second, in the same order as the
        // database fallback in getImagesList.
        callRecyclerAdapter(locationTopicNames,locationTopicIds);
    }

    /**
     * Builds a new adapter on each call and attaches it to the static recycler. The second
     * setLayoutManager call replaces the first with an equal LinearLayoutManager.
     */
    private void callRecyclerAdapter(ArrayList<String> medicalLocationList,ArrayList<String> topicNameList) {
        RecyclerLocationAdapter constructorAdapter = new RecyclerLocationAdapter(getActivity(),medicalLocationList,topicNameList);
        locationRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManagerL = new LinearLayoutManager(getActivity());
        locationRecyclerView.setLayoutManager(layoutManagerL);
        locationRecyclerView.setAdapter(constructorAdapter);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Wraps getImagesList so that a failure while filling the description can never abort
     * initalization.
     */
    private void getFromSearchList(){
        try {
            getImagesList();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads figures.json when the "Clicked" argument is "FiguresClicked" and images.json
     * otherwise, parses it, and fills the description, citation and locations for each entry whose
     * title matches. If several entries match, the last one processed wins.
     */
    private void getImagesList() {

        try{
            File fileImg = new File(ConsumerApplication.filesDirectory,Configuration.VERSION2);
            File fileJSon = new File(fileImg.getAbsolutePath(), "Json");
            File images = null;
            // When "Clicked" is absent, getString returns null and this call throws. The catch
            // below then leaves the description, citation and locations empty.
            if(getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked")){
                images = new File(fileJSon.getAbsolutePath(), "figures.json");
            } else {
                images = new File(fileJSon.getAbsolutePath(), "images.json");
            }

            // Without the downloaded content folder there is nothing to show, so this screen is
            // popped off the back stack.
            if (!fileImg.exists()) {
                getFragmentManager().popBackStack();
            }
            String imgName = images.getAbsolutePath();
            imgName = HomeActivity.readFile(imgName);
            Gson gson = new Gson();
            List<MediaResponse> imageList = null;
            // Gson needs the full generic type of the list, which the anonymous TypeToken subclass
            // captures. Gson returns null for null or empty JSON text, which the null check below
            // handles.
            Type listType = new TypeToken<List<MediaResponse>>() {}.getType();
            imageList = gson.fromJson(imgName, listType);
            if (imageList!=null){
                for(int i=0;i<imageList.size();i++){
                    MediaResponse imageResponse = imageList.get(i);
                    // Titles are compared ignoring case, so "Heart" and "heart" match the same
                    // entry.
                    if(imageDetTitle.equalsIgnoreCase(imageResponse.getTitle())){
                        if(imageResponse.getTopicLocations()!=null){
                            List<TopicLocations> getSublocation = imageResponse.getTopicLocations();
                            ivDescription.setText(Html.fromHtml(imageResponse.getDescription()));
                            imageDetCitationText.setText(Html.fromHtml(imageResponse.getCopyright()));
                            setListView(getSublocation);
                        }else{
                            // no locations in the json, fall back to the database entry
                            DbData dbData = null;
                            dbData = imageDetDbHelper.getSingleDataWithFigureTitle(imageDetTitle);
                            if(dbData!=null) {
                                imageDetRelatedTopicName = dbData.getRelatedTopicName();
                                imageDetRelatedTopicID = dbData.getRelatedTopicId();
                                ivDescription.setText(Html.fromHtml(dbData.getFiguresDescription()));
                                imageDetCitationText.setText(Html.fromHtml(dbData.getFiguresCopyright()));
                                // Fresh lists are built here rather than going through
                                // setListView, because the only location is the single related
                                // topic from the database row.
                                locationTopicNames = new ArrayList<>();
                                locationTopicIds = new ArrayList<>();
                                locationTopicNames.add(imageDetRelatedTopicName);
                                locationTopicIds.add(imageDetRelatedTopicID);
                                callRecyclerAdapter(locationTopicNames,locationTopicIds);
                            }
                        }
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
