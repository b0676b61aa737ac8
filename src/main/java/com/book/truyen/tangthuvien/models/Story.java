/*
 * Holds one story record that Gson can parse from JSON and Java serialization can write and read
 * back. Fields marked @Expose with @SerializedName are tied to fixed JSON keys. The remaining
 * fields, such as chap_index and chapter_new, carry no mapping annotation, so whether they are
 * filled depends on how the Gson instance is configured or on the setters. Each field has a plain
 * getter and setter, and no method computes or validates anything, so a key missing from the JSON
 * leaves 0, 0.0f or null in place.
 */
package com.book.truyen.tangthuvien.models;

import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Story extends BaseOPO implements Serializable {
    /**
     * Pinned so that adding or removing fields keeps earlier serialized Story objects readable.
     * Without it the JVM derives a value from the class shape, so any edit would make older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * The fields from here to listchap have no annotations. Under the Expose-only setting Gson
     * skips them, so they hold only what the setters put in; otherwise Gson matches them to keys
     * spelled exactly like the field, such as time_create.
     */
    private String author_lowcase;
    private String time_create;
    private String time_updated;
    private String time_fix;
    private int downloaded;
    private String listchap;
    @Expose
    @SerializedName("count_chapter")
    private int count_chapter;
    @Expose
    @SerializedName("finish")
    private int finish;
    @Expose
    @SerializedName("count_get_data")
    private int countGetData;
    /**
     * The key is all lowercase "statuslike" while the field is camel case, so a JSON body that
     * sends "statusLike" leaves this field at 0.
     */
    @Expose
    @SerializedName("statuslike")
    private int statusLike;
    @Expose
    @SerializedName("count_rate")
    private int countRate;
    /**
     * Stored as a float, so a value like 4.5 survives parsing. An absent key leaves 0.0f, which
     * looks the same as a real zero average.
     */
    @Expose
    @SerializedName("avg_rate")
    private float avgRate;
    @Expose
    @SerializedName("day_last_post")
    private String dayLastPost;
    @Expose
    @SerializedName("view_all")
    private int viewAll;
    @Expose
    @SerializedName("view_month")
    private int viewMonth;
    @Expose
    @SerializedName("view_week")
    private int viewWeek;
    /**
     * The key text keeps the spelling max_curent_page. Changing that string without the same
     * change in the JSON source would leave this field at 0, and the same holds for curent_page
     * further down.
     */
    @Expose
    @SerializedName("max_curent_page")
    private int maxCurentPage;
    @Expose
    @SerializedName("day_start")
    private String dayStart;
    @Expose
    @SerializedName("view_day")
    private int viewDay;
    @Expose
    @SerializedName("view_year")
    private int viewYear;
    @Expose
    @SerializedName("count_like")
    private int countLike;
    @Expose
    @SerializedName("id_thread")
    private int idThread;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("id_category")
    private int idCategory;
    @Expose
    @SerializedName("post_counter")
    private int postCounter;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("category_name")
    private String category_name;
    private int count_comment;
    @Expose
    @SerializedName("introduce")
    private String introduce;
    private String link_share;
    private int follow;
    private int bookmark;
    private int recent;
    private int nominated_month;
    private int count_nominated;
    private int chap_readed_last;
    private String chap_name;
    private int chap_index;
    @Expose
    @SerializedName("curent_page")
    private int curentPage;
    private String content_title_of_chapter;

    /**
     * Builds a minimal story holding only id and name. Every other field keeps its default, so the
     * getters return 0, 0.0f or null until setters fill them.
     */
    public Story(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Gson calls this no-argument constructor when building a Story from JSON, then writes each
     * matched field directly by reflection without going through the setters.
     */
    public Story() {

    }

    public int getPostCounter() {
        return postCounter;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getId() {
        return id;
    }

    public String getAuthor_lowcase() {
        return author_lowcase;
    }

    public String getTime_create() {
        return time_create;
    }

    public String getTime_updated() {
        return time_updated;
    }

    public String getTime_fix() {
        return time_fix;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public String getListchap() {
        return listchap;
    }

    public int getCount_chapter() {
        return count_chapter;
    }

    public int getFinish() {
        return finish;
    }

    public int getCountGetData() {
        return countGetData;
    }

    public int getStatusLike() {
        return statusLike;
    }

    public int getCountRate() {
        return countRate;
    }

    public float getAvgRate() {
        return avgRate;
    }

    public String getDayLastPost() {
        return dayLastPost;
    }

    public int getIdThread() {
        return idThread;
    }

    public int getViewAll() {
        return viewAll;
    }

    public int getViewMonth() {
        return viewMonth;
    }

    public int getViewWeek() {
        return viewWeek;
    }

    public int getMaxCurentPage() {
        return maxCurentPage;
    }

    public String getDayStart() {
        return dayStart;
    }

    public int getViewDay() {
        return viewDay;
    }

    public int getViewYear() {
        return viewYear;
    }

    public int getCountLike() {
        return countLike;
    }


    public int getType() {
        return type;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public String getLink_share() {
        return link_share;
    }

    public int getFollow() {
        return follow;
    }

    public int getBookmark() {
        return bookmark;
    }

    public int getRecent() {
        return recent;
    }

    public int getCurentPage() {
        return curentPage;
    }

    public int getChap_readed_last() {
        return chap_readed_last;
    }

    public String getChap_name() {
        return chap_name;
    }

    public int getCount_nominated() {
        return count_nominated;
    }

    public int getNominated_month() {
        return nominated_month;
    }

    public int getChap_index() {
        return chap_index;
    }

    public String getContent_title_of_chapter() {
        return content_title_of_chapter;
    }

    /**
     * chapter_new has no annotation, so it is set only through setChapter_new unless the Gson
     * instance maps unannotated fields, in which case a nested chapter_new object fills it. It is
     * not transient, so Java serialization of a Story writes this object too.
     */
    private Chapter chapter_new;

    public Chapter getChapter_new() {
        return chapter_new;
    }

    /**
     * Setters assign without checks, so null strings and negative counts are stored exactly as
     * given.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_lowcase(String author_lowcase) {
        this.author_lowcase = author_lowcase;
    }

    public void setAvgRate(float avgRate) {
        this.avgRate = avgRate;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setChap_index(int chap_index) {
        this.chap_index = chap_index;
    }

    public void setChap_name(String chap_name) {
        this.chap_name = chap_name;
    }

    public void setChap_readed_last(int chap_readed_last) {
        this.chap_readed_last = chap_readed_last;
    }

    public void setChapter_new(Chapter chapter_new) {
        this.chapter_new = chapter_new;
    }

    public void setContent_title_of_chapter(String content_title_of_chapter) {
        this.content_title_of_chapter = content_title_of_chapter;
    }

    public void setCountGetData(int countGetData) {
        this.countGetData = countGetData;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public void setCountRate(int countRate) {
        this.countRate = countRate;
    }

    public void setCount_chapter(int count_chapter) {
        this.count_chapter = count_chapter;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public void setCount_nominated(int count_nominated) {
        this.count_nominated = count_nominated;
    }

    public void setCurentPage(int curentPage) {
        this.curentPage = curentPage;
    }

    public void setDayLastPost(String dayLastPost) {
        this.dayLastPost = dayLastPost;
    }

    public void setDayStart(String dayStart) {
        this.dayStart = dayStart;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public void setIdThread(int idThread) {
        this.idThread = idThread;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLink_share(String link_share) {
        this.link_share = link_share;
    }

    public void setListchap(String listchap) {
        this.listchap = listchap;
    }

    public void setMaxCurentPage(int maxCurentPage) {
        this.maxCurentPage = maxCurentPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNominated_month(int nominated_month) {
        this.nominated_month = nominated_month;
    }

    public void setPostCounter(int postCounter) {
        this.postCounter = postCounter;
    }

    public void setRecent(int recent) {
        this.recent = recent;
    }

    public void setStatusLike(int statusLike) {
        this.statusLike = statusLike;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    public void setTime_fix(String time_fix) {
        this.time_fix = time_fix;
    }

    public void setTime_updated(String time_updated) {
        this.time_updated = time_updated;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewAll(int viewAll) {
        this.viewAll = viewAll;
    }

    public void setViewDay(int viewDay) {
        this.viewDay = viewDay;
    }

    public void setViewMonth(int viewMonth) {
        this.viewMonth = viewMonth;
    }

    public void setViewWeek(int viewWeek) {
        this.viewWeek = viewWeek;
    }

    public void setViewYear(int viewYear) {
        this.viewYear = viewYear;
    }
}
