/*
 * Maps PluginModel to the plugin-db table for greenDAO, keyed by the pulginId string. Properties
 * lists the 22 columns in order. Each ordinal equals the bind index minus one in bindValues and
 * the cursor offset in readEntity, so a column change must be made in those places and in
 * createTable together. greenDAO calls bindValues on insert and update, readEntity on queries and
 * loads, and getKey, readKey and hasKey to find rows. The booleans and the version numbers are
 * stored as text.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 该类使用 DaoSession 访问，直接与数据库交互，封装了对应实体的DAO，读取表格对象和关联的map
 */
public class PluginDao extends AbstractDao<PluginModel, String> {

    /**
     * Same name as the database file opened by PluginDaoHelper. The hyphen is why the SQL below
     * wraps the name in quotes.
     */
    public static final String TABLENAME = "plugin-db";

    /**
     * Properties of entity PluginModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only PulginId has the primary-key flag, so _id is an ordinary column.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "_id");
        public final static Property PulginId = new Property(1, String.class, "pulginId", true, "pulginId");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property PulginVersion = new Property(3, String.class, "version", false, "version");
        public final static Property PulginFile = new Property(4, String.class, "file", false, "file");
        public final static Property PulginType = new Property(5, String.class, "type", false, "type");
        public final static Property Islogin = new Property(6, String.class, "islogin", false, "islogin");

        public final static Property AppId = new Property(7, Long.class, "appId", false, "appId");
        public final static Property PluginName = new Property(8, String.class, "pluginName", false, "pluginName");
        public final static Property PluginCategory = new Property(9, Long.class, "pluginCategory", false, "pluginCategory");
        public final static Property PluginDescription = new Property(10, String.class, "pluginDescription", false, "pluginDescription");
        public final static Property PluginStatus = new Property(11, Long.class, "pluginStatus", false, "pluginStatus");
        public final static Property AddTime = new Property(12, String.class, "addTime", false, "addTime");
        public final static Property UpdTime = new Property(13, String.class, "updTime", false, "updTime");
        public final static Property ChangeLog = new Property(14, String.class, "changeLog", false, "changeLog");
        public final static Property IsInstalled = new Property(15, String.class, "isInstalled", false, "isInstalled");


        /**
         * The last six properties carry the version fields, which bindValues and readEntity access
         * as public fields of PluginModel rather than through getters.
         */
        public final static Property PluginId2 = new Property(16, String.class, "pluginId2", false, "pluginId2");
        public final static Property PluginVersion = new Property(17, String.class, "pluginVersion", false, "pluginVersion");
        public final static Property VersionCategory = new Property(18, String.class, "versionCategory", false, "versionCategory");
        public final static Property VersionDescription = new Property(19, String.class, "versionDescription", false, "versionDescription");
        public final static Property VersionFileId = new Property(20, String.class, "versionFileId", false, "versionFileId");
        public final static Property UpdPolicy = new Property(21, String.class, "updPolicy", false, "updPolicy");

    }


    public PluginDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, so the DAO can reach its session.
     */
    public PluginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table. onCreate passes false,
        // because the table cannot exist yet at that point.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "'plugin-db'" +
                "(" +
                "_id INTEGER ,pulginId TEXT PRIMARY KEY,name TEXT ,version TEXT ,file TEXT ,type TEXT ,islogin TEXT ," +
                "appId TEXT ,pluginName TEXT ,pluginCategory TEXT ,pluginDescription TEXT ,pluginStatus TEXT ,addTime TEXT ,updTime TEXT ,changeLog TEXT ,isInstalled TEXT ," +
                "pluginId2 TEXT ,pluginVersion TEXT ,versionCategory TEXT ,versionDescription TEXT ,versionFileId TEXT ,updPolicy TEXT";
        sql += ")";
        db.execSQL(sql);
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'plugin-db'";
        db.execSQL(sql);
    }
    
    @Override
    protected void bindValues(DatabaseStatement stmt, PluginModel entity) {
        // Unwraps greenDAO's statement wrapper to the Android SQLiteStatement, so both overloads
        // share one binding routine.
        bindValues((SQLiteStatement) stmt.getRawStatement(), entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PluginModel entity) {
        // Statements are reused between rows, so the bindings are cleared first. Every index
        // skipped below then stays NULL: for example, an empty pluginDescription stores NULL in
        // column 11.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pulginId = entity.getPulginId();
        if (!TextUtils.isEmpty(pulginId)) {
            stmt.bindString(2, pulginId);
        }
 
        String name = entity.getPluginName();
        if (!TextUtils.isEmpty(name)) {
            stmt.bindString(3, name);
        }
        
        String version = entity.getPulginVersion();
        if (!TextUtils.isEmpty(version)) {
            stmt.bindString(4, version);
        }

        String file = entity.getPluginMainPath();
        if (!TextUtils.isEmpty(file)) {
            stmt.bindString(5, file);
        }

        // Stores the enum constant's name, which readEntity later passes back to setPluginType as
        // a string.
        if (entity.getPluginType() != null&& (!TextUtils.isEmpty(entity.getPluginType().toString()))) {
            stmt.bindString(6, entity.getPluginType().name());
        }

        // The login flag is always bound, as the text true or false, and readEntity reads it back
        // with Boolean.valueOf.
        stmt.bindString(7, entity.isLogin()+"");

        Long appId = (long)entity.getAppId();
        if (appId != null) {
            stmt.bindLong(8, appId);
        }

        String pluginName = entity.getPluginName();
        if (!TextUtils.isEmpty(pluginName)) {
            stmt.bindString(9, pluginName);
        }
        Long pluginCategory = (long)entity.getPluginCategory();
        if (pluginCategory != null) {
            stmt.bindLong(10, pluginCategory);
        }
        String pluginDescription = entity.getPluginDescription();
        if (!TextUtils.isEmpty(pluginDescription)) {
            stmt.bindString(11, pluginDescription);
        }
        Long pluginStatus = (long)entity.getPluginStatus();
        if (pluginStatus != null) {
            stmt.bindLong(12, pluginStatus);
        }
        String addTime = entity.getAddTime();
        if (!TextUtils.isEmpty(addTime)) {
            stmt.bindString(13, addTime);
        }
        String updTime = entity.getUpdTime();
        if (!TextUtils.isEmpty(updTime)) {
            stmt.bindString(14, updTime);
        }
        PluginModel.ChangeLogModel changeLogModel = entity.getChangeLog();

        // The change log is always bound, as text produced by ChangeLogModel.convertToString.
        stmt.bindString(15, PluginModel.ChangeLogModel.convertToString(changeLogModel));

        String isInstalled = entity.getInstalled()+"";
        // The installed flag is stored as the text true or false, like the login flag.
        stmt.bindString(16,isInstalled );


        String PluginId2 = entity.pluginId2;
        if (!TextUtils.isEmpty(PluginId2)) {
            stmt.bindString(17, PluginId2);
        }

        String PluginVersion = entity.pluginVersion;
        if (!TextUtils.isEmpty(PluginVersion)) {
            stmt.bindString(18, PluginVersion);
        }

        // Concatenating with an empty string turns the number into its decimal text, for example 3
        // into "3". readEntity turns it back with Integer.parseInt.
        String VersionCategory = entity.versionCategory+"";
        if (!TextUtils.isEmpty(VersionCategory)) {
            stmt.bindString(19, VersionCategory);
        }

        String VersionDescription = entity.versionDescription;
        if (!TextUtils.isEmpty(VersionDescription)) {
            stmt.bindString(20, VersionDescription);
        }

        String VersionFileId = entity.versionFileId+"";
        if (!TextUtils.isEmpty(VersionFileId)) {
            stmt.bindString(21, VersionFileId);
        }

        String UpdPolicy = entity.updPolicy+"";
        if (!TextUtils.isEmpty(UpdPolicy)) {
            stmt.bindString(22, UpdPolicy);
        }


    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is pulginId at offset 1, the ordinal of Properties.PulginId; a NULL key gives
        // null.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    
    

    @Override
    public PluginModel readEntity(Cursor cursor, int offset) {
        PluginModel entity = new PluginModel();
        // Creates a blank model and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;

    }

    @Override
    public void readEntity(Cursor cursor, PluginModel entity, int offset) {
        // Offsets follow the Properties ordinals. The offset lets greenDAO read an entity from a
        // cursor whose columns start later in the row.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPulginId(cursor.getString(offset + 1));
        entity.setPluginName(cursor.getString(offset + 2));
        entity.setPulginVersion(cursor.getString(offset + 3));
        entity.setPluginMainPath(cursor.getString(offset + 4));
        entity.setPluginType(cursor.getString(offset + 5));
        // Boolean.valueOf returns true only for the text true, ignoring case, so a NULL column
        // reads as false.
        entity.setLogin(Boolean.valueOf(cursor.getString(offset + 6)));

        entity.setAppId(cursor.getInt(offset + 7));
        entity.setPluginName(cursor.getString(offset + 8));
        entity.setPluginCategory(cursor.getInt(offset + 9));
        entity.setPluginDescription(cursor.getString(offset + 10));
        entity.setPluginStatus(cursor.getInt(offset + 11));
        entity.setAddTime(cursor.getString(offset + 12));
        entity.setUpdTime(cursor.getString(offset + 13));
        // Rebuilds the change log from its stored text with ChangeLogModel.valueOf.
        entity.setChangeLog(PluginModel.ChangeLogModel.valueOf(cursor.getString(offset + 14)));
        // Reads the installed flag the same way as the login flag, so a NULL column gives false.
        entity.setInstalled(Boolean.valueOf(cursor.getString(offset + 15)));
        entity.pluginId2 =cursor.getString(offset + 16);
        entity.pluginVersion =cursor.getString(offset + 17);
        entity.versionCategory = Integer.parseInt(cursor.getString(offset + 18));
        entity.versionDescription =cursor.getString(offset + 19);
        entity.versionFileId =Integer.parseInt(cursor.getString(offset + 20));
        entity.updPolicy = Integer.parseInt(cursor.getString(offset + 21));
     }

    @Override
    protected String updateKeyAfterInsert(PluginModel entity, long rowId) {

            // Returns the caller-set pulginId rather than the SQLite rowId, because the string
            // column is the key.
            return entity.getPulginId();

    }
    
    @Override
    public String getKey(PluginModel entity) {
        if(entity != null) {
            // Gives greenDAO the string key for update, delete and identity-scope lookups.
            return entity.getPulginId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(PluginModel entity) {

            // Besides needing a non-null pulginId, this runs a load by that key, so an entity
            // counts as keyed only if its row is already in the table.
            return entity.getPulginId() != null && load(entity.getPulginId()) != null;

    }
    
    @Override
    protected boolean isEntityUpdateable() {

            return true;

    }
    
}
