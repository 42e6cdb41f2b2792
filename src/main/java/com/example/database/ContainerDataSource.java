/*
 * Maps Container models to rows of one SQLite "container" table and back. Every public method
 * takes a Context, opens the shared database through Database and closes it through
 * Database.closeDatabase before returning. The container row holds the scalar fields plus the ids
 * of its teaser image, video, audio, voting task and UGC task. Those child objects and the
 * presenter list are written and read by their own data sources on the same SQLiteDatabase handle.
 * save, update, getList and getActiveList do their work inside one transaction, while delete does
 * not open one. clean combines getList and delete to trim the table down to the rows with the
 * highest sortflag.
 */
package com.example.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.subtypes.MediaObject;
import obtavik.com.models.response.containerList.subtypes.Presenter;
import obtavik.com.models.response.containerList.subtypes.VotingTask;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "JavadocReference", "WeakerAccess"})
public class ContainerDataSource {

  // Column names of the container table; _id is the primary key that save, update and delete match
  // on, and the *_id columns hold the ids handed to the child data sources.
  private static final String TABLE_CONTAINER_NAME                    = "container";
  private static final String TABLE_CONTAINER_COLUMN_CONTAINERID      = "_id";
  private static final String TABLE_CONTAINER_COLUMN_TEASERIMAGEID    = "teaser_image_id";
  private static final String TABLE_CONTAINER_COLUMN_VOTINGTASKID     = "voting_task_id";
  private static final String TABLE_CONTAINER_COLUMN_UGCTASKID        = "ugc_task_id";
  private static final String TABLE_CONTAINER_COLUMN_VIDEOOBJECTID    = "video_object_id";
  private static final String TABLE_CONTAINER_COLUMN_AUDIOOBJECTID    = "audio_object_id";
  private static final String TABLE_CONTAINER_COLUMN_TITLE            = "title";
  private static final String TABLE_CONTAINER_COLUMN_SUBTITLE         = "subtitle";
  private static final String TABLE_CONTAINER_COLUMN_DESCRIPTION      = "description";
  private static final String TABLE_CONTAINER_COLUMN_SORTFLAG         = "sortflag";
  private static final String TABLE_CONTAINER_COLUMN_PROPSTARTDATE    = "propagation_start_date";
  private static final String TABLE_CONTAINER_COLUMN_PROPENDDATE      = "propagation_end_date";
  private static final String TABLE_CONTAINER_COLUMN_PRESSTARTDATE    = "presenter_start_date";
  private static final String TABLE_CONTAINER_COLUMN_PRESENDDATE      = "presenter_end_date";
  private static final String TABLE_CONTAINER_COLUMN_LABELSTARTDATE   = "label_start_date";
  private static final String TABLE_CONTAINER_COLUMN_LABELENDDATE     = "label_end_date";
  private static final String TABLE_CONTAINER_COLUMN_LINKURL          = "url_link";
  private static final String TABLE_CONTAINER_COLUMN_URLDESC          = "url_description";
  private static final String TABLE_CONTAINER_COLUMN_TYPE             = "type";
  private static final String TABLE_CONTAINER_COLUMN_MICROSITEURL     = "microsite_url";
  private static final String TABLE_CONTAINER_COLUMN_MICROSITESHORTLINK="microsite_shortlink";
  private static final String TABLE_CONTAINER_COLUMN_ISACTIVE         = "is_active";
  private static final String TABLE_CONTAINER_COLUMN_PRESPERMITTED    = "presenter_permitted";
  private static final String TABLE_CONTAINER_COLUMN_OBJECTSCOUNT     = "objects_count";
  private static final String TABLE_CONTAINER_COLUMN_SHARECOUNT       = "share_count";
  private static final String TABLE_CONTAINER_COLUMN_LIKECOUNT        = "like_count";
  private static final String TABLE_CONTAINER_COLUMN_SINCE            = "since";
  private static final String TABLE_CONTAINER_COLUMN_SOURCE           = "source";

  // Concatenates to "CREATE TABLE IF NOT EXISTS container ( _id INTEGER PRIMARY KEY NOT NULL,
  // teaser_image_id TEXT  , ... source TEXT )" because each DatabaseInformation type string
  // carries its own spaces; IF NOT EXISTS makes a repeated run leave the existing table and its
  // rows untouched.
  static final String CREATE_CONTAINER_TABLE =
      "CREATE TABLE IF NOT EXISTS " + TABLE_CONTAINER_NAME
          + " ("
          + " " + TABLE_CONTAINER_COLUMN_CONTAINERID    + DatabaseInformation.VAR_INTEGER         + "PRIMARY KEY NOT NULL,"
          + " " + TABLE_CONTAINER_COLUMN_TEASERIMAGEID  + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_VOTINGTASKID   + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_UGCTASKID      + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_VIDEOOBJECTID  + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_AUDIOOBJECTID  + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_TITLE          + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_SUBTITLE       + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_DESCRIPTION    + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_SORTFLAG       + DatabaseInformation.VAR_BIGINT          + " ,"
          + " " + TABLE_CONTAINER_COLUMN_PROPSTARTDATE  + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_PROPENDDATE    + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_PRESSTARTDATE  + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_PRESENDDATE    + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_LABELSTARTDATE + DatabaseInformation.VAR_BOOLEAN         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_LABELENDDATE   + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_LINKURL        + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_URLDESC        + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_TYPE           + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_MICROSITEURL   + DatabaseInformation.VAR_TEXT            + " ,"
          + " " + TABLE_CONTAINER_COLUMN_MICROSITESHORTLINK   + DatabaseInformation.VAR_TEXT      + " ,"
          + " " + TABLE_CONTAINER_COLUMN_ISACTIVE       + DatabaseInformation.VAR_BOOLEAN         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_PRESPERMITTED  + DatabaseInformation.VAR_BOOLEAN         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_OBJECTSCOUNT   + DatabaseInformation.VAR_INTEGER         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_SHARECOUNT     + DatabaseInformation.VAR_INTEGER         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_LIKECOUNT      + DatabaseInformation.VAR_INTEGER         + " ,"
          + " " + TABLE_CONTAINER_COLUMN_SINCE          + DatabaseInformation.VAR_BIGINT          + " ,"
          + " " + TABLE_CONTAINER_COLUMN_SOURCE         + DatabaseInformation.VAR_TEXT
          + ")";

  // Writes each container with REPLACE, so a stored row with the same _id is replaced and any
  // column that getValues leaves out becomes NULL in the new row. Nothing happens for a null
  // context, an empty list or when no database can be opened. The container rows and all child
  // rows are committed together in one transaction.
  public static void save(@Nullable final Context _context, @Nullable final List<Container> _containerList) {
    if (_context == null || Check.isEmpty(_containerList)) {
      return;
    }
    final SQLiteDatabase database = Database.getWritableDatabase(_context);
    if (database != null) {
      database.beginTransaction();
      for (final Container container : _containerList) {

        //Instagram
        if (container.getType().equals("instagram")) {
          // A container typed "instagram" is retyped before storing: "instagramVideo" when it
          // carries a video object, otherwise "instagramPicture". The change is made on the
          // caller's object and stays even if the container is skipped just below.
          final String type = container.getVideoObject() != null ? "instagramVideo" : "instagramPicture";
          container.setType(type);
        }

        // A container whose voting task or teaser image is present but has id 0 is not stored, and
        // neither are its children; a missing voting task or teaser does not cause a skip, since
        // && binds tighter than ||.
        if (container.getVotingTask() != null     && container.getVotingTask().getId() == 0 ||
            container.getTeaserImage() != null    && container.getTeaserImage().getId() == 0) {
          continue;
        }
        // getValues includes _id, so REPLACE always targets the row of this container's id.
        database.replace(TABLE_CONTAINER_NAME,
            null,
            getValues(container));
        //Database
        MediaObjectDataSource.save(container.getTeaserImage(), database);
        // Child objects are saved after the container row on the same handle, so they join the
        // open transaction; they are passed along even when null.
        MediaObjectDataSource.save(container.getVideoObject(), database);
        MediaObjectDataSource.save(container.getAudioObject(), database);
        VotingTaskDataSource.save(container.getVotingTask(), database);
        UgcTaskDataSource.save(container.getUgcTask(), database);
        // Presenters are linked by the container id, not by an id of their own, so the stored
        // ones are removed first.
        PresenterDataSource.delete(container.getId(), database);
        PresenterDataSource.save(container.getPresenters(), container.getId(), database);
      }
      // Marking the transaction successful is what makes endTransaction commit; without it every
      // replace above would be rolled back.
      database.setTransactionSuccessful();
      database.endTransaction();
      // closeDatabase closes and discards the shared helper, so the next call in this class opens
      // a fresh one.
      Database.closeDatabase();
    }
  }

  // Wraps the single container in a list and returns the list overload's result; a null context or
  // container gives false.
  public static boolean update(@Nullable final Context _context, @Nullable final Container _container) {
    if (_context == null || _container == null) {
      return false;
    }
    final List<Container> containerList = new ArrayList<>();
    containerList.add(_container);
    return update(_context, containerList);
  }

  // Updates existing rows only, matching on _id: a container with no stored row updates 0 rows, is
  // not inserted, and its children are left alone. Returns true when at least one container
  // matched; for three containers of which only one is stored it returns true and only that one's
  // children are updated.
  public static boolean update(@Nullable final Context _context, @Nullable final List<Container> _containerList) {
    if (_context == null || Check.isEmpty(_containerList)) {
      return false;
    }
    boolean updateSucceeded = false;
    final SQLiteDatabase database = Database.getWritableDatabase(_context);
    if (database != null) {
      database.beginTransaction();
      for (final Container container : _containerList) {
        final int rowsUpdated = database.update(
            /* Table name: */ TABLE_CONTAINER_NAME,
            /* Values to update: */ getValues(container),
            /* Rows to update: */ TABLE_CONTAINER_COLUMN_CONTAINERID + " = ?",
                    /* Selection arguments: */ new String[]{String.valueOf(container.getId())});
            if (rowsUpdated > 0) {
              updateSucceeded = true;

              //MediaObjects - Teaser, Video, Audio
              final int idOfTeaser = getIntFromColumn(TABLE_CONTAINER_COLUMN_TEASERIMAGEID, container.getId(), database);
              // The media id is read back from the row just updated. getValues leaves a media id
              // column out when the object is null, so the update keeps the previously stored id
              // and the media data source receives that id, or -1 if the read fails.
              MediaObjectDataSource.update(container.getTeaserImage(), idOfTeaser, database);

              final int idOfVideo = getIntFromColumn(TABLE_CONTAINER_COLUMN_VIDEOOBJECTID, container.getId(), database);
              MediaObjectDataSource.update(container.getVideoObject(), idOfVideo, database);

              final int idOfAudio = getIntFromColumn(TABLE_CONTAINER_COLUMN_AUDIOOBJECTID, container.getId(), database);
              MediaObjectDataSource.update(container.getAudioObject(), idOfAudio, database);

              //Voting
              VotingTaskDataSource.update(container.getVotingTask(), database);

              //Ugc Task
              UgcTaskDataSource.update(container.getUgcTask(), database);

              //Presenter
              PresenterDataSource.delete(container.getId(), database);
              // Presenters are replaced as in save: the ones stored for this container id are
              // deleted and the current list is written.
              PresenterDataSource.save(container.getPresenters(), container.getId(), database);
            }
      }
      // Commits all row and child updates together; a container that matched no row contributed
      // nothing to the batch.
      database.setTransactionSuccessful();
      database.endTransaction();
      Database.closeDatabase();
    }
    return updateSucceeded;
  }

  // Returns every stored container, highest sortflag first, with children loaded through
  // getContainer. Gives null rather than an empty list when the table has no rows, and null for a
  // null context or when no database opens.
  @Nullable
  public static List<Container> getList(@Nullable final Context _context) {
    if (_context == null) {
      return null;
    }
    final SQLiteDatabase database = Database.getReadableDatabase(_context);
    if (database != null) {
      // One transaction wraps the main query and every child lookup that getContainer runs on the
      // same handle.
      database.beginTransaction();
      final String getQuery = String.format("SELECT * FROM %s ORDER BY %s DESC", TABLE_CONTAINER_NAME, TABLE_CONTAINER_COLUMN_SORTFLAG);
      final Cursor cursor = database.rawQuery(getQuery, null);
      List<Container> containerList = new ArrayList<>();
      while (cursor.moveToNext()) {
        containerList.add(getContainer(cursor, database));
      }
      //Results?
      containerList = (containerList.size() == 0) ? null: containerList;
      cursor.close();
      database.setTransactionSuccessful();
      database.endTransaction();
      Database.closeDatabase();
      return containerList;
    }
    return null;
  }

  // Same read as getList, limited to rows whose is_active and presenter_permitted are both 1,
  // which is how a true Boolean put through ContentValues is stored. Unlike getList, it returns an
  // empty list rather than null when no row matches.
  @Nullable
  public static List<Container> getActiveList(@Nullable final Context _context) {
    if (_context == null) {
      return null;
    }
    final SQLiteDatabase database = Database.getReadableDatabase(_context);
    if (database != null) {
      database.beginTransaction();
      // The WHERE clause is formatted to "is_active = 1 AND presenter_permitted = 1", with the
      // literal 1 placed in the SQL text.
      final String getQuery = String.format("SELECT * FROM %s WHERE %s = %s AND %s = %s ORDER BY %s DESC", TABLE_CONTAINER_NAME, TABLE_CONTAINER_COLUMN_ISACTIVE, 1, TABLE_CONTAINER_COLUMN_PRESPERMITTED, 1, TABLE_CONTAINER_COLUMN_SORTFLAG);
      final Cursor cursor = database.rawQuery(getQuery, null);
      List<Container> containerList = new ArrayList<>();
      while (cursor.moveToNext()) {
        containerList.add(getContainer(cursor, database));
      }
      cursor.close();
      database.setTransactionSuccessful();
      database.endTransaction();
      Database.closeDatabase();
      return containerList;
    }
    return null;
  }

  // Deletes each container row by _id, and only when a row was actually removed also deletes its
  // media objects, voting task, UGC task and presenters. Child ids come from the passed-in
  // objects, not from the stored row. There is no transaction here, so each delete takes effect on
  // its own. Returns true when at least one container row was removed.
  public static boolean delete(@Nullable final Context _context, final List<Container> _containerList) {
    if (_context == null || Check.isEmpty(_containerList)) {
      return false;
    }
    boolean deleteSucceeded = false;
    final SQLiteDatabase database = Database.getWritableDatabase(_context);
    if (database == null) {
      return false;
    }
    for (final Container container : _containerList) {
      final int rowsAffected = database.delete(
          /* Table name: */ TABLE_CONTAINER_NAME,
          /* Rows to delete: */ TABLE_CONTAINER_COLUMN_CONTAINERID + " = ?",
          /* Selection arguments: */ new String[]{String.valueOf(container.getId())});
      if (rowsAffected > 0) {
        deleteSucceeded = true;
        //Database
        if (container.getAudioObject() != null) {
          MediaObjectDataSource.delete(container.getAudioObject().getId(), database);
        }
        if (container.getVideoObject() != null) {
          MediaObjectDataSource.delete(container.getVideoObject().getId(), database);
        }
        if (container.getTeaserImage() != null) {
          MediaObjectDataSource.delete(container.getTeaserImage().getId(), database);
        }
        if (container.getVotingTask() != null) {
          VotingTaskDataSource.delete(container.getVotingTask(), database);
        }
        if (container.getUgcTask() != null) {
          UgcTaskDataSource.delete(container.getUgcTask(), database);
        }
        PresenterDataSource.delete(container.getId(), database);
      }
    }
    // Closes the helper opened above, as the other methods do after committing.
    Database.closeDatabase();
    return deleteSucceeded;
  }

  // Keeps the first _numberOfRemainingItems containers in getList order (highest sortflag first)
  // and deletes the rest through delete. Example: with 15 stored and 10 to keep, the first 10 are
  // dropped from the list and the 5 with the lowest sortflags are deleted, returning true. Returns
  // false for a null context, a count not above 1, no stored rows, or fewer stored rows than the
  // count. getList closes the database before delete opens it again.
  public static boolean clean(@Nullable final Context _context, @IntRange(from = 1)final int _numberOfRemainingItems) {
    if (_context != null && _numberOfRemainingItems > 1) {
      final List<Container> containerList = getList(_context);
      if (Check.isEmpty(containerList)) {
        return false;
      }
      if (_numberOfRemainingItems < 1) {
        return false;
      }
      if (containerList.size() < _numberOfRemainingItems) {
        return false;
      }
      //Remove
      for (int indexOfContainer = 0; indexOfContainer < _numberOfRemainingItems; indexOfContainer++) {
        // Removing index 0 repeatedly drops the kept, highest-sorted entries from the front,
        // leaving only the surplus in the list.
        containerList.remove(0);
      }
      //Delete persisted data, which are not needed any longer
      return delete(_context, containerList);
    }
    return false;
  }

  // Reads one integer column of the container row with the given _id. Returns -1 when the column
  // name is empty, the handle is null, no row matches or the query throws; exceptions are printed
  // and swallowed so update carries on with -1.
  @Nullable
  private static int getIntFromColumn(@Nullable final String _column, final int _containerId, @Nullable final SQLiteDatabase _database) {
    if (Check.isEmpty(_column) || _database == null) {
      return -1;
    }
    try {
      final String getQuery = String.format(
          "SELECT %s FROM %s WHERE %s = %s",
          _column,
          TABLE_CONTAINER_NAME,
          TABLE_CONTAINER_COLUMN_CONTAINERID,
          _containerId
      );
      final Cursor cursor = _database.rawQuery(getQuery, null);
      // moveToFirst is false when no row has this id, which yields -1.
      final int result = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(_column)) : -1;
      cursor.close();
      return result;
    } catch (final Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  // Builds the values used by REPLACE in save and UPDATE in update. Scalar fields are always put,
  // including null ones. Each child id column is put only when its object is present, and the
  // voting task id only when it is also non-zero. A left-out key ends up NULL after REPLACE but
  // keeps its stored value after UPDATE.
  private static ContentValues getValues(final Container _container) {
    final ContentValues values = new ContentValues();
    values.put(TABLE_CONTAINER_COLUMN_CONTAINERID, _container.getId());
    values.put(TABLE_CONTAINER_COLUMN_TITLE, _container.getTitle());
    values.put(TABLE_CONTAINER_COLUMN_SUBTITLE, _container.getSubtitle());
    values.put(TABLE_CONTAINER_COLUMN_DESCRIPTION, _container.getDescription());
    values.put(TABLE_CONTAINER_COLUMN_SORTFLAG, _container.getSortflag());
    values.put(TABLE_CONTAINER_COLUMN_PROPSTARTDATE, _container.getPropagationStartDate());
    values.put(TABLE_CONTAINER_COLUMN_PROPENDDATE, _container.getPropagationEndDate());
    values.put(TABLE_CONTAINER_COLUMN_PRESSTARTDATE, _container.getPresentationStartDate());
    values.put(TABLE_CONTAINER_COLUMN_PRESENDDATE, _container.getPresentationEndDate());
    values.put(TABLE_CONTAINER_COLUMN_LABELSTARTDATE, _container.getLabelStartDate());
    values.put(TABLE_CONTAINER_COLUMN_LABELENDDATE, _container.getLabelEndDate());
    values.put(TABLE_CONTAINER_COLUMN_LINKURL, _container.getLinkUrl());
    values.put(TABLE_CONTAINER_COLUMN_URLDESC, _container.getUrlDescription());
    values.put(TABLE_CONTAINER_COLUMN_TYPE, _container.getType());
    values.put(TABLE_CONTAINER_COLUMN_MICROSITEURL, _container.getMicroSiteUrl());
    values.put(TABLE_CONTAINER_COLUMN_MICROSITESHORTLINK, _container.getMicroSiteShortLink());
    // Booleans go in as 1 or 0 and are read back in getContainer with getInt > 0.
    values.put(TABLE_CONTAINER_COLUMN_ISACTIVE, _container.isActive());
    values.put(TABLE_CONTAINER_COLUMN_PRESPERMITTED, _container.isPresentationPermitted());
    values.put(TABLE_CONTAINER_COLUMN_OBJECTSCOUNT, _container.getUGCObjectsCount());
    values.put(TABLE_CONTAINER_COLUMN_SHARECOUNT, _container.getUserShareCount());
    values.put(TABLE_CONTAINER_COLUMN_LIKECOUNT, _container.getUserLikeCount());
    values.put(TABLE_CONTAINER_COLUMN_SINCE, _container.getSince());
    values.put(TABLE_CONTAINER_COLUMN_SOURCE, _container.getSource());
    //Media
    if (_container.getTeaserImage() != null) {
      values.put(TABLE_CONTAINER_COLUMN_TEASERIMAGEID, _container.getTeaserImage().getId());
    }
    if (_container.getVotingTask() != null && _container.getVotingTask().getId() != 0) {
      values.put(TABLE_CONTAINER_COLUMN_VOTINGTASKID,  _container.getVotingTask().getId());
    }
    if (_container.getUgcTask() != null) {
      values.put(TABLE_CONTAINER_COLUMN_UGCTASKID,  _container.getUgcTask().getId());
    }
    if (_container.getVideoObject() != null) {
      values.put(TABLE_CONTAINER_COLUMN_VIDEOOBJECTID, _container.getVideoObject().getId());
    }
    if (_container.getAudioObject() != null) {
      values.put(TABLE_CONTAINER_COLUMN_AUDIOOBJECTID, _container.getAudioObject().getId());
    }
    return values;
  }

  // Builds a Container from the cursor's current row and loads its children by the stored ids
  // through their data sources on the same handle, while the row cursor stays positioned. The id
  // is set first because the presenter lookup uses container.getId().
  private static Container getContainer(final Cursor _cursor, final SQLiteDatabase _database) {
    final Container container = new Container();
    container.setId(_cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_CONTAINERID)));
    //Teaser
    final int teaserImageId = _cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_TEASERIMAGEID));
    final MediaObject mediaObject = MediaObjectDataSource.get(teaserImageId, _database);
    container.setTeaserImage(mediaObject);
    //Voting
    final int votingTaskId = _cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_VOTINGTASKID));
    final VotingTask votingTask = VotingTaskDataSource.get(votingTaskId, _database);
    container.setVotingTask(votingTask);
    //Presenter
    final List<Presenter> presenterList = PresenterDataSource.getList(container.getId(), _database);
    container.setPresenters(presenterList);
    //Video
    final int videoObjectId = _cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_VIDEOOBJECTID));
    final MediaObject videoObject = MediaObjectDataSource.get(videoObjectId, _database);
    container.setVideoObject(videoObject);

    //Audio
    final int audioObjectId = _cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_AUDIOOBJECTID));
    final MediaObject audioObject = MediaObjectDataSource.get(audioObjectId, _database);
    container.setAudioObject(audioObject);

    //Ugc
    final int ugcTaskId = _cursor.getInt(_cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_UGCTASKID));
    container.setUgcTask(UgcTaskDataSource.get(ugcTaskId, _database));

    container.setTitle(                 _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_TITLE          )));
    container.setSubtitle(              _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_SUBTITLE       )));
    container.setDescription(           _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_DESCRIPTION    )));
    container.setSortflag(              _cursor.getLong(    _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_SORTFLAG       )));
    container.setPropagationStartDate(  _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_PROPSTARTDATE  )));
    container.setPropagationEndDate(    _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_PROPENDDATE    )));
    container.setPresentationStartDate( _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_PRESSTARTDATE  )));
    container.setPresentationEndDate(   _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_PRESENDDATE    )));
    container.setLabelStartDate(        _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_LABELSTARTDATE )));
    container.setLabelEndDate(          _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_LABELENDDATE   )));
    container.setLinkUrl(               _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_LINKURL        )));
    container.setUrlDescription(        _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_URLDESC        )));
    container.setType(                  _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_TYPE           )));
    container.setMicroSiteUrl(          _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_MICROSITEURL   )));
    container.setMicroSiteShortLink(    _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_MICROSITESHORTLINK)));
    // Stored booleans are 1 or 0, so > 0 restores true and false.
    container.setActive(                _cursor.getInt(     _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_ISACTIVE       )) > 0);
    container.setPresentationPermitted( _cursor.getInt(     _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_PRESPERMITTED  )) > 0);
    container.setUGCObjectsCount(       _cursor.getInt(     _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_OBJECTSCOUNT   )));
    container.setUserShareCount(        _cursor.getInt(     _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_SHARECOUNT     )));
    container.setUserLikeCount(         _cursor.getInt(     _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_LIKECOUNT      )));
    container.setSince(                 _cursor.getLong(    _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_SINCE          )));
    container.setSource(                _cursor.getString(  _cursor.getColumnIndex(TABLE_CONTAINER_COLUMN_SOURCE         )));
    return container;
  }
}
