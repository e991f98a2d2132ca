/*
 * Maps a news snippet to a database row through ORMLite annotations, with each column name held in
 * a public constant. newsId is the id column. The other fields hold display text, an optional
 * action name and URL, a feedback flag, two timing values, a content body, a language code and a
 * minimum app version. Fields other than newsId are package-private, so code in this package can
 * read and write them directly as well as through the accessors.
 */
package veltarex.sollania.News;

import com.j256.ormlite.field.DatabaseField;

/**
 * Text snippet delivered to the user.
 */
public class NewsItem {
	/**
	 * These constants are also the columnName values of the annotations below, so changing one
	 * renames the stored column.
	 */
	public static final String COLUMN_NEWS_ID = "newsId";
	public static final String COLUMN_FEEDBACKFIELD_PRESENT = "feedbackFieldPresent";
	public static final String COLUMN_HEADER = "header";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_ACTION_NAME = "actionName";
	public static final String COLUMN_ACTION_URL = "actionUrl";
	public static final String COLUMN_FIRST_SEEN_TIMESTAMP = "firstSeenTimestamp";
	public static final String COLUMN_SEEN_FOR_MAX_HOURS = "seenForMaxHours";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_LANGUAGE_ISO_3 = "languageIso3";
	public static final String COLUMN_MINIMAL_APP_VERSION = "minimalAppVersion";

	/**
	 * As the id column, newsId is what ORMLite uses to find, update or delete a single row, so two
	 * items with the same newsId refer to the same row.
	 */
	@DatabaseField(columnName = COLUMN_NEWS_ID, id = true)
	private String newsId;

	@DatabaseField(columnName = COLUMN_HEADER)
	String header;

	@DatabaseField(columnName = COLUMN_TITLE)
	String title;

	/**
	 * Primitive fields such as this flag, the timestamp and the two ints read as false or 0 when
	 * never set, so an unset value can't be told apart from a stored zero or false.
	 */
	@DatabaseField(columnName = COLUMN_FEEDBACKFIELD_PRESENT)
	boolean feedbackFieldIsPresent;

	@DatabaseField(columnName = COLUMN_ACTION_URL)
	String actionUrl;

	@DatabaseField(columnName = COLUMN_ACTION_NAME)
	String actionName;

	@DatabaseField(columnName = COLUMN_FIRST_SEEN_TIMESTAMP)
	long firstSeenTimestamp;

	@DatabaseField(columnName = COLUMN_SEEN_FOR_MAX_HOURS)
	int seenForMaxHours;

	@DatabaseField(columnName = COLUMN_MINIMAL_APP_VERSION)
	int minimalAppVersion;

	@DatabaseField(columnName = COLUMN_CONTENT)
	String content;

	@DatabaseField(columnName = COLUMN_LANGUAGE_ISO_3)
	String languageIso3;

	/**
	 * No constructor is declared, so ORMLite builds rows through the implicit no-argument
	 * constructor and then fills the annotated fields.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFeedbackFieldIsPresent() {
		return feedbackFieldIsPresent;
	}

	public void setFeedbackFieldIsPresent(boolean feedbackFieldIsPresent) {
		this.feedbackFieldIsPresent = feedbackFieldIsPresent;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public long getFirstSeenTimestamp() {
		return firstSeenTimestamp;
	}

	public void setFirstSeenTimestamp(long firstSeenTimestamp) {
		this.firstSeenTimestamp = firstSeenTimestamp;
	}

	public int getSeenForMaxHours() {
		return seenForMaxHours;
	}

	public void setSeenForMaxHours(int seenForMaxHours) {
		this.seenForMaxHours = seenForMaxHours;
	}

	public String getContent() {
		return content;
	}

	public void setLanguageIso3(String languageIso3) {
		this.languageIso3 = languageIso3;
	}

	public String getLanguageIso3() {
		return languageIso3;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMinimalAppVersion() {
		return minimalAppVersion;
	}

	public void setMinimalAppVersion(int minimalAppVersion) {
		this.minimalAppVersion = minimalAppVersion;
	}
}
