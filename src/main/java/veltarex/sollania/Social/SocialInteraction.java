/*
 * Maps one stored social interaction row through ORMLite: identifier, status, content type,
 * timestamp, owning agent uuid and an upload flag. The public column constants name the table
 * columns, and SocialInteractionDao reuses them in its where clauses, so renaming one changes both
 * the schema and the queries.
 */
package veltarex.sollania.Social;

import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.DailyTip.InteractionStatus;

public class SocialInteraction  {

    public final static String COLUMN_INTERACTION_IDENTIFIER = "id";
    public final static String COLUMN_INTERACTION_TYPE = "type";
    public final static String COLUMN_INTERACTION_TIMESTAMP= "timestamp";
    public final static String COLUMN_CONTENT_TYPE= "content";
    public final static String COLUMN_AGENT_UUID = "agent";
    public final static String COLUMN_REQUIRES_UPLOADING = "needSync";


    /**
     * The identifier is the primary key, so createOrUpdate in the DAO replaces an existing row
     * with the same identifier instead of adding another.
     */
    @DatabaseField(id = true, index = true, columnName = COLUMN_INTERACTION_IDENTIFIER)
    String interactionIdentifier;

    @DatabaseField(columnName = COLUMN_INTERACTION_TYPE)
    InteractionStatus interactionType;

    @DatabaseField(columnName = COLUMN_CONTENT_TYPE)
    InteractionContentType interactionContentType;

    /**
     * The DAO fills this from System.currentTimeMillis when it creates a row.
     */
    @DatabaseField(columnName = COLUMN_INTERACTION_TIMESTAMP)
    long timeStamp;

    /**
     * Every DAO helper that builds a row or changes its status sets this to true, and
     * getAllInteractionsThatRequireUploading selects rows by it.
     */
    @DatabaseField(columnName = COLUMN_REQUIRES_UPLOADING)
    boolean requiresUploading;

    @DatabaseField(columnName = COLUMN_AGENT_UUID)
    String agentUuid;


    /**
     * ORMLite needs this no-argument constructor to instantiate rows when reading query results.
     */
    public SocialInteraction() {
    }

    public void setInteractionIdentifier(String interactionIdentifier) {
        this.interactionIdentifier = interactionIdentifier;
    }

    public void setInteractionType(InteractionStatus interactionType) {
        this.interactionType = interactionType;
    }

    public InteractionContentType getInteractionContentType() {
        return interactionContentType;
    }

    public void setInteractionContentType(InteractionContentType interactionContentType) {
        this.interactionContentType = interactionContentType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public InteractionStatus getInteractionType() {
        return interactionType;
    }

    public String getInteractionIdentifier() {
        return interactionIdentifier;
    }


    public boolean isRequiresUploading() {
        return requiresUploading;
    }

    public void setRequiresUploading(boolean requiresUploading) {
        this.requiresUploading = requiresUploading;
    }

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }


}
