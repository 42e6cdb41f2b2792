/*
 * Manages stored system containers, such as the "push" opt-in card, grouped inside collect
 * containers. prepare filters them for the current app start and sets their working ranks.
 * getSystemContainer picks the lowest-ranked container of a group and then raises its rank.
 * addSystemContainersToList inserts the picks into a list of Container items. Each method loads
 * the SystemContainerResponse from SystemContainerSharedPreferenceManager, changes it and saves it
 * again. getSystemContainer relies on the tempRank and maxRank values that prepare stores.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.NumberHelper;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.systemContainer.CollectContainer;
import obtavik.com.models.response.systemContainer.EAppStartRule;
import obtavik.com.models.response.systemContainer.SystemContainer;
import obtavik.com.models.response.systemContainer.SystemContainerResponse;
import obtavik.com.sharedpreferences.AppStartSharedPreferenceManager;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;
import obtavik.com.sharedpreferences.SystemContainerSharedPreferenceManager;

import java.util.Iterator;
import java.util.List;

public class SystemContainerHelper {

    //region Construction

    private SystemContainerHelper()
    {

    }

    //endregion

    //region Public Methods

    public static void prepare(@Nullable Context _context)
    {
        if(_context == null)
        {
            return;
        }

        SystemContainerResponse response = SystemContainerSharedPreferenceManager.getSystemContainer(_context);

        if(response == null)
        {
            return;
        }

        List<CollectContainer>  containerList = response.getCollectContainers();

        if(Check.isEmpty(containerList))
        {
            return;
        }

        // The parity of the app-start count selects "even" or "odd", lower-cased so it can be
        // compared with getAppStartRule.
        int currentAppStartCount = AppStartSharedPreferenceManager.getNumberOfAppStart(_context);
        String currentEvenOrOdd;

        if(NumberHelper.isEven(currentAppStartCount))
        {
            currentEvenOrOdd = EAppStartRule.EVEN.toString().toLowerCase();
        }
        else
        {
            currentEvenOrOdd = EAppStartRule.ODD.toString().toLowerCase();
        }

        //prepare
        for(CollectContainer collectContainer : containerList) {
            int maxRank = 0;
            Iterator<SystemContainer> systemContainerIterator = collectContainer.getSystemContainers().iterator();
            while(systemContainerIterator.hasNext())
            {
                SystemContainer systemContainer = systemContainerIterator.next();

                if(Check.notEmpty(systemContainer.getConfiguration().getAppStartRule()))
                {
                    // When a rule is set, the start count is doubled: a count of 3 becomes 6, so
                    // the container can last until start 6 but shows only on starts of the
                    // matching parity. The doubled value is saved, so each later prepare run on
                    // the saved data doubles it again.
                    systemContainer.getConfiguration().setAppStartCount(systemContainer.getConfiguration().getAppStartCount() * 2);
                }

                // check if user alread subscribed and push service allowed
                if(systemContainer.getKey().equals("push") && PushServiceSharedPreferenceManager.getSubscription(_context) && BrandHelper.usesPushService())
                {
                    systemContainerIterator.remove();
                }else if(systemContainer.getKey().equals("push") && BrandHelper.usesPushService() && !PushServiceSharedPreferenceManager.userDeaktivatedOptions(_context))
                {
                    // user has not deactivated notifications
                    systemContainerIterator.remove();
                }
                // drop containers whose even/odd app start rule does not match
                else if(systemContainer.getConfiguration().getAppStartCount() == 0 && Check.notEmpty(systemContainer.getConfiguration().getAppStartRule()) && !systemContainer.getConfiguration().getAppStartRule().equals(currentEvenOrOdd))
                {
                    systemContainerIterator.remove();
                }
                else if (systemContainer.getConfiguration().getAppStartCount() > 0 && currentAppStartCount > systemContainer.getConfiguration().getAppStartCount()){
                    systemContainerIterator.remove();
                }else if (systemContainer.getConfiguration().getAppStartCount() > 0 && currentAppStartCount <= systemContainer.getConfiguration().getAppStartCount() && Check.notEmpty(systemContainer.getConfiguration().getAppStartRule()) && !systemContainer.getConfiguration().getAppStartRule().equals(currentEvenOrOdd))
                {
                    systemContainerIterator.remove();
                }
                else{
                    // Every surviving container starts with tempRank equal to its rank. maxRank
                    // holds the highest rank in the group and is used by getSystemContainer to
                    // rotate picks.
                    if(systemContainer.getConfiguration().getRank() > maxRank)
                    {
                        maxRank = systemContainer.getConfiguration().getRank();
                    }

                    systemContainer.getConfiguration().setTempRank(systemContainer.getConfiguration().getRank());
                }
            }
            collectContainer.setMaxRank(maxRank);
        }

        // The filtered groups are saved so that later calls read only the surviving containers.
        SystemContainerResponse container = new SystemContainerResponse();
        container.setCollectContainers(containerList);

        SystemContainerSharedPreferenceManager.saveSystemContainer(_context, container);
    }

    public static void deleteSystemContainer(@Nullable Context _context, @Nullable String _key)
    {
        if(_context == null || Check.isEmpty(_key))
        {
            return;
        }

        SystemContainerResponse response = SystemContainerSharedPreferenceManager.getSystemContainer(_context);

        if(response == null)
        {
            return;
        }

        List<CollectContainer>  containerList = response.getCollectContainers();

        if(Check.isEmpty(containerList))
        {
            return;
        }

        //delete
        for(CollectContainer collect : containerList)
        {

            if(!Check.isEmpty(collect.getSystemContainers()))
            {
                Iterator<SystemContainer> system = collect.getSystemContainers().iterator();
               while(system.hasNext())
               {
                   SystemContainer sys = system.next();

                   // Every container with this key is removed from every group, not just the first
                   // one found.
                   if(sys.getKey().equals(_key))
                   {
                       system.remove();
                   }
               }
            }
        }


        SystemContainerResponse newResponse = new SystemContainerResponse();
        newResponse.setCollectContainers(containerList);

        SystemContainerSharedPreferenceManager.saveSystemContainer(_context, newResponse);

    }

    @Nullable
    public static SystemContainer getSystemContainer(@Nullable Context _context, @Nullable String _collectContainerId)
    {
        if(_context == null || Check.isEmpty(_collectContainerId))
        {
            return null;
        }

        SystemContainerResponse response = SystemContainerSharedPreferenceManager.getSystemContainer(_context);

        if(response == null)
        {
            return null;
        }

        List<CollectContainer>  containerList = response.getCollectContainers();

        if(Check.isEmpty(containerList))
        {
            return null;
        }

        CollectContainer collectContainer = null;

        //search for right collectContainer Object
        for(CollectContainer collect : containerList)
        {
            // The first collect container with a matching id is used.
            if(collect.getId().equals(_collectContainerId))
            {
                collectContainer = collect;
                break;
            }
        }

        if(collectContainer == null)
        {
            return null;
        }

        //get one Container
        int containerId = -1;
        // The comparison is strict, so a container with tempRank 1000 or more is never picked, and
        // on a tie the earliest index wins.
        int minValue = 1000;

        for(int i = 0; i < collectContainer.getSystemContainers().size(); i++)
        {
            if(collectContainer.getSystemContainers().get(i).getConfiguration().getTempRank() < minValue)
            {
                minValue =  collectContainer.getSystemContainers().get(i).getConfiguration().getTempRank();
                containerId = i;
            }
        }

        //no container, maybe the configurations are wrong
        //return null
        if(containerId >= 0)
        {
            // increase rank, go round and round
            if(collectContainer.getSystemContainers().size() > 1 && collectContainer.getRepeatInterval() > 0)
            {
                // The pick is pushed back by maxRank so that the others come first. For ranks 1
                // and 2 with maxRank 2, the calls return rank 1 (raised to 3), then 2 (raised to
                // 4), then the first again. With one container, or a repeat interval of 0, the
                // same container is picked every time.
                collectContainer.getSystemContainers().get(containerId).getConfiguration().setTempRank(collectContainer.getSystemContainers().get(containerId).getConfiguration().getTempRank() + collectContainer.getMaxRank());
            }

            SystemContainerResponse newResponse = new SystemContainerResponse();
            newResponse.setCollectContainers(containerList);

            // The raised rank is saved so the next call sees it; this also makes two calls in a
            // row return different containers.
            SystemContainerSharedPreferenceManager.saveSystemContainer(_context, newResponse);

            return  collectContainer.getSystemContainers().get(containerId);
        }

        return null;
    }

    public static void addSystemContainersToList(@Nullable Context _context, @Nullable List<Container> _containers)
    {
        if(_context == null || Check.isEmpty(_containers))
        {
            return;
        }

        SystemContainerResponse response = SystemContainerSharedPreferenceManager.getSystemContainer(_context);

        if(response == null)
        {
            return;
        }

        List<CollectContainer>  containerList = response.getCollectContainers();

        if(Check.isEmpty(containerList))
        {
            return;
        }

        // Only the first collect container is used.
        CollectContainer collectContainer = containerList.get(0);
        SystemContainer systemContainer = null;
        SystemContainer systemContainer2 = null;
        int position = -1;
        int position2 =  -1;

        //get first Position
        position = collectContainer.getFirstPosition() -1;

        systemContainer = getSystemContainer(_context, collectContainer.getId());

        if(systemContainer == null)
        {
            return;
        }

        Container firstContainer = new Container();
        firstContainer.setType(systemContainer.getKey());
        firstContainer.setTitle(systemContainer.getContent().getTitle());
        firstContainer.setSubtitle(systemContainer.getContent().getSubtitle());
        firstContainer.setLinkUrl(systemContainer.getContent().getImage());
        firstContainer.setDescription(systemContainer.getConfiguration().getTrackingLabel());

        //Preload
        ImageHelper.getUnsafePicasso(_context).load(systemContainer.getContent().getImage()).fetch();

        _containers.add(position, firstContainer);

        //get second Position
        if(collectContainer.getSystemContainers().size() == 2 && collectContainer.getRepeatInterval() > 1)
        {
            position2 = position + (collectContainer.getRepeatInterval() + 1);

            // This relies on the rank rotation in getSystemContainer to return the other container
            // this time.
            systemContainer2 = getSystemContainer(_context, collectContainer.getId());
            Container seconderContainer =  new Container();
            seconderContainer.setType(systemContainer2.getKey());
            seconderContainer.setTitle(systemContainer2.getContent().getTitle());
            seconderContainer.setSubtitle(systemContainer2.getContent().getSubtitle());
            seconderContainer.setLinkUrl(systemContainer2.getContent().getImage());
            seconderContainer.setDescription(systemContainer2.getConfiguration().getTrackingLabel());

            _containers.add(position2, seconderContainer);

            //Preload
            ImageHelper.getUnsafePicasso(_context).load(systemContainer2.getContent().getImage()).fetch();
        }


    }
    //endregion
}
