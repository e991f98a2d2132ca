/*
 * Synchronizes every locally stored user with the server. For each user, it asks the server for
 * ownership of each baby returned as lacking a relationship, and stores a Parent relationship when
 * a request is accepted. It then downloads the user's babies, saves them locally, and starts a
 * downward synchronization service for each baby not marked deleted. Everything runs inside one
 * try, so an exception for any user ends the pass for that user and all users after it.
 */
package veltarex.sollania.User;

import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.AsyncBackgroundTask;
import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSynchronizationTask extends AsyncBackgroundTask{
    private final SollaNiaApplication application;

    public UserSynchronizationTask(SollaNiaApplication application){
        this.application = application;
    }

    @Override
    protected void doWork(){
        try {
            List<SollaNiaUser> allLocallyStoredUsers = application.getUserDao().findAll();
            Iterator<SollaNiaUser> iterator = allLocallyStoredUsers.iterator();
            while(iterator.hasNext()) {
                final SollaNiaUser sollaNiaUser = iterator.next();

                // These are babies for which this user needs ownership
                List<Baby> allBabiesWithNoRelationship = application.getUserToBabyDao().findAllBabiesWithNoRelationship();
                for (Baby baby : allBabiesWithNoRelationship) {
                    // The ownership client is looked up by the user's uuid, and the request
                    // carries only the baby's identifier.
                    boolean accepted = application.getUserRetrofitClient(sollaNiaUser.getUserUuid()).requestBabyOwnership(new BabyOwnershipRequest(baby.getBabyUniqueIdentifier()));

                    // A refused request is not recorded here, so no relationship is stored for
                    // that baby.
                    if (accepted) {
                        UserToBabyRelationship relationship = new UserToBabyRelationship();
                        relationship.setBabyUuid(baby.getBabyUniqueIdentifier());
                        relationship.setUserUuid(sollaNiaUser.getUserUuid());
                        // Every accepted ownership request is stored with the Parent relationship
                        // type.
                        relationship.setRelationshipType(RelationshipType.Parent);

                        application.getUserToBabyDao().createOrUpdate(relationship);
                    }


                }

                List<Baby> allBabiesForThisUser = application.getUserRetrofitClient(sollaNiaUser).getAllBabiesForThisUser();

                // All returned babies are saved, including deleted ones; only the filtering below
                // keeps deleted babies out of synchronization.
                application.getBabyDao().saveBabyListToDatabaseWhilePreservingTokenAndBindingAndUpdateTimestamp(allBabiesForThisUser);

                List<Baby> babiesNotDeleted = new ArrayList<>();
                for (Baby baby : allBabiesForThisUser) {
                    if (!baby.isBabyIsDeleted()) {
                        babiesNotDeleted.add(baby);
                    }
                }

                if(babiesNotDeleted.size() > 0) {
                    for (Baby baby : babiesNotDeleted) {
                        // Each non-deleted baby gets its own service start, tagged with this
                        // task's simple name as the caller.
                        Intent serviceTasks = DownwardsSynchronizationService.makeIntentSynchronizeAllAboutThisBaby(application, baby.getBabyUniqueIdentifier(), UserSynchronizationTask.class.getSimpleName());
                        application.startService(serviceTasks);
                    }
                }
            }
        } catch (Exception e) {
            // Logs the message and the full stack trace without rethrowing, so whoever runs the
            // task sees no failure.
            LoggingUtilities.DiscreteLog(UserSynchronizationTask.class.getSimpleName(), "Couldn't synchronize user");
            LoggingUtilities.DiscreteLog(UserSynchronizationTask.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }
}
