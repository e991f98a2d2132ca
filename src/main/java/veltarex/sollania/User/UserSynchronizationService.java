/*
 * An IntentService that, for each stored user, claims unowned local babies on the backend,
 * refreshes that user's baby list from the backend and then starts one downward synchronization
 * per non-deleted baby. onHandleIntent only hands the work to the application's shared
 * multi-thread executor, so it returns before any network call runs. Any exception during the run
 * is logged and stops the remaining users from being processed.
 */
package veltarex.sollania.User;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.List;

public class UserSynchronizationService extends BaseIntentService {
    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public interface IntentActions {
        /**
         * onHandleIntent never checks the action, so any non-null intent sent to this service
         * starts a full synchronization.
         */
        String SYNCHRONIZE_ALL_USERS_AND_THEIR_BABIES_AND_THEIR_EVENTS = "UploadThisRecord";
    }

    public interface IntentExtras {

    }

    public static Intent makeIntentToSynchronizeAllUsers(Context context) {
        Intent intent = new Intent(context, UserSynchronizationService.class);
        intent.setAction(IntentActions.SYNCHRONIZE_ALL_USERS_AND_THEIR_BABIES_AND_THEIR_EVENTS);
        return intent;
    }

    /**
     * Android creates the service through this public no-argument constructor, which names the
     * worker thread after the class.
     */
    public UserSynchronizationService() {
        super(UserSynchronizationService.class.getSimpleName());
    }

    public UserSynchronizationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A null intent skips both the base handling and the synchronization.
            super.onHandleIntent(intent);

            synchronizeAllUsers();
        }
    }

    public void synchronizeAllUsers() {
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<SollaNiaUser> sollaNiaUsers = getUserDao().findAll();
                    // The unclaimed-baby list is fetched afresh for each user rather than once per
                    // run, so with two users the query runs twice and babies claimed for the first
                    // can drop out of the second's list.
                    for (SollaNiaUser sollaNiaUser : sollaNiaUsers) {
                        //First we request ownership over the local babies that no user has claimed yet
                        for (Baby baby : getUserToBabyDao()
                            .findAllBabiesWithNoRelationship()) {
                            // One backend call per unclaimed baby; a false result stores nothing,
                            // leaving the baby unclaimed locally for a later run.
                            boolean requestIsSuccessful = getRetrofitClientForUser(sollaNiaUser.getUserUuid()).requestBabyOwnership(new BabyOwnershipRequest(baby.getBabyUniqueIdentifier()));

                            if (requestIsSuccessful) {
                                UserToBabyRelationship relationship = new UserToBabyRelationship();
                                relationship.setBabyUuid(baby.getBabyUniqueIdentifier());
                                relationship.setUserUuid(sollaNiaUser.getUserUuid());
                                // Claiming always records Parent, the only role for which
                                // RelationshipType.canModifyBaby returns true.
                                relationship.setRelationshipType(RelationshipType.Parent);

                                getUserToBabyDao().createOrUpdate(relationship);
                            }
                        }

                        //Then we get all the babies the backend knows about for this user
                        List<Baby> babies = getRetrofitClientForUser(sollaNiaUser).getAllBabiesForThisUser();

                        getBabyDao().saveBabyListToDatabaseWhilePreservingTokenAndBindingAndUpdateTimestamp(babies);
                        List<Baby> babiesWeActuallyNeedToDownload = new ArrayList<>();
                        // Deleted babies are still saved above but are not synchronized further.
                        for (Baby baby : babies) {
                            if (!baby.isBabyIsDeleted()) {
                                babiesWeActuallyNeedToDownload.add(baby);
                            }
                        }

                        //We schedule the event synchronization AFTER updating the binding above
                        if (babiesWeActuallyNeedToDownload.size() > 0) {
                            for (Baby baby : babiesWeActuallyNeedToDownload) {
                                // Each started service is tagged with this class's simple name as
                                // the caller.
                                startService(DownwardsSynchronizationService.makeIntentSynchronizeAllAboutThisBaby(context, baby.getBabyUniqueIdentifier(), UserSynchronizationService.class.getSimpleName()));
                            }
                        }
                    }
                } catch (Exception exception) {
                    LoggingUtilities.DiscreteLog(UserSynchronizationService.class.getSimpleName(), "Couldn't synchronize user");
                    LoggingUtilities.DiscreteLog(UserSynchronizationService.class.getSimpleName(), Log.getStackTraceString(exception));
                }
            }
        });
    }
}
