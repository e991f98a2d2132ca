/*
 * Persisted through ORMLite, it records how the user has dealt with one daily tip: the status,
 * when it was recorded, the agent uuid, and whether the change still needs uploading. tipId is the
 * primary key, so there is at most one row per tip and later writes for a tip overwrite it.
 */
package veltarex.sollania.DailyTip;

import com.j256.ormlite.field.DatabaseField;

@SuppressWarnings("UnusedDeclaration")
public class DailyTipInteraction {
    /**
     * Column name reused by DailyTipInteractionDao's upload query, so renaming the field's column
     * stays consistent in both places.
     */
    public static final String COLUMN_REQUIRES_UPLOADING = "requiresUploading";

    /**
     * The primary key is the tip id itself, not a generated row id. createOrUpdate therefore
     * replaces an existing row for the same tip.
     */
    @DatabaseField(id = true, index = true)
    private int tipId;

    @DatabaseField
    private long dateInMillis;

    @DatabaseField
    private String agentUuid;

    @DatabaseField
    private InteractionStatus interactionStatus;

    /**
     * Set to true by every status change in DailyTipInteractionDao, and selected by
     * getAllTipsThatRequireUploading.
     */
    @DatabaseField(columnName =  COLUMN_REQUIRES_UPLOADING)
    private boolean requiresUploading;

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public long getDateInMillis() {
        return dateInMillis;
    }

    public void setDateInMillis(long dateInMillis) {
        this.dateInMillis = dateInMillis;
    }

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }

    public InteractionStatus getInteractionStatus() {
        return interactionStatus;
    }

    public void setInteractionStatus(InteractionStatus interactionStatus) {
        this.interactionStatus = interactionStatus;
    }

    public boolean isRequiresUploading() {
        return requiresUploading;
    }

    public void setRequiresUploading(boolean requiresUploading) {
        this.requiresUploading = requiresUploading;
    }
}
