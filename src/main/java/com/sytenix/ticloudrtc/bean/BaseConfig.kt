/*
 * Base class for configuration objects that can be stored and restored under a key supplied by
 * each subclass through getConfigKey(). save writes the whole object with TSaveObjectUtils. load
 * reads the object back and copies its values into this live instance by reflection, matching
 * properties by name. loadWithoutConfig returns the stored copy and leaves this instance
 * unchanged. clearOnRuntime resets in-memory values, clearOnLocalStore overwrites the stored entry
 * with null, and clear runs both while holding this instance's lock.
 */
package com.sytenix.ticloudrtc.bean

import android.content.Context
import com.sytenix.ticloudrtc.utils.TLogUtils
import com.sytenix.ticloudrtc.utils.TSaveObjectUtils
import com.sytenix.ticloudrtc.validator.Verifiable
import java.io.Serializable
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties

/**
 * 功能：基类配置
 */
abstract class BaseConfig : IConfig, Verifiable, Serializable {

    /**
     * 保存配置
     */
    override fun save(context: Context) {
        // A failed save is only logged; no exception reaches the caller.
        if (TSaveObjectUtils.getInstance(context).saveObject(getConfigKey(), this))
            TLogUtils.v(LOG_TAG, "配置 $this 已保存")
        else
            TLogUtils.v(LOG_TAG, "配置 $this 保存失败")
    }

    /**
     * 加载配置
     */
    override fun load(context: Context) {
        val configSimpleName = this::class.simpleName
        // Reads the stored object as this subclass's type; when null, this instance keeps its
        // current values.
        val config = TSaveObjectUtils.getInstance(context).getObject(getConfigKey(), this::class.java)
        if (config != null) {
            val configMemberProperties = config::class.memberProperties
            // Generic type arguments are erased at runtime, so this keeps every var property
            // whatever its type; val properties are dropped. NoSave properties keep their
            // in-memory values. For example, a var set to 5 in memory and 3 in storage becomes 3,
            // while a NoSave one stays 5.
            val mutableTConfigMemberProperties = this::class.memberProperties
                .filterIsInstance<KMutableProperty1<BaseConfig, Any?>>()
                .filterNot { /*用NoSave注解标识的属性都被过滤掉*/ it.annotations.any { it.annotationClass == NoSave::class } }
            mutableTConfigMemberProperties.forEach { mutableTConfigMemberProperty ->
                val tConfigPropertyValueBefore = mutableTConfigMemberProperty.get(this)

                // Each kept property is matched by name against the stored object's properties;
                // the stored value is copied even when it is null.
                configMemberProperties.forEach { configMemberProperty ->
                    if (mutableTConfigMemberProperty.name == configMemberProperty.name) {
                        mutableTConfigMemberProperty.set(this, configMemberProperty.getter.call(config))
                        TLogUtils.i(
                            LOG_TAG,
                            "将 $configSimpleName.${mutableTConfigMemberProperty.name} 的值由 $tConfigPropertyValueBefore 设置为 ${mutableTConfigMemberProperty.get(
                                this
                            )}"
                        )
                    }
                }
            }
            TLogUtils.v(LOG_TAG, "加载配置 $configSimpleName 成功")
        } else
            TLogUtils.v(LOG_TAG, "加载配置 $configSimpleName 失败，配置为 null")
    }

    /**
     * Returns the stored instance, or null, without copying anything into this one.
     */
    override fun loadWithoutConfig(context: Context): IConfig? {
        val configSimpleName = this::class.simpleName
        val config =
            TSaveObjectUtils.getInstance(context).getObject(getConfigKey(), this::class.java)
        if (config == null)
            TLogUtils.v(LOG_TAG, "加载配置 $configSimpleName 失败，配置为 null")
        else
            TLogUtils.v(LOG_TAG, "加载配置 $configSimpleName 成功")

        return config
    }

    override fun clearOnRuntime() {
        val configSimpleName = this::class.simpleName
        // Unlike load, this does not skip NoSave properties, so they are cleared too.
        this::class.memberProperties
            .filterIsInstance<KMutableProperty1<BaseConfig, Any?>>().forEach { tConfigMutableProp ->
                val tConfigPropertyValueBefore = tConfigMutableProp.get(this)

                // The reset value is chosen from the current value's runtime type. For example,
                // Int 42 becomes 0 and "abc" becomes "". A property that is currently null, or
                // that holds a value of any other type such as a list, is left unchanged.
                when (tConfigMutableProp.get(this)) {
                    is Boolean ->
                        tConfigMutableProp.set(this, false)
                    is Byte ->
                        tConfigMutableProp.set(this, 0.toByte())
                    is Char ->
                        tConfigMutableProp.set(this, ' ')
                    is Short ->
                        tConfigMutableProp.set(this, 0.toShort())
                    is Int ->
                        tConfigMutableProp.set(this, 0)
                    is Long ->
                        tConfigMutableProp.set(this, 0.toLong())
                    is Float ->
                        tConfigMutableProp.set(this, 0.toFloat())
                    is Double ->
                        tConfigMutableProp.set(this, 0.toDouble())
                    is String ->
                        tConfigMutableProp.set(this, "")
                }

                TLogUtils.i(
                    LOG_TAG,
                    "将 $configSimpleName.${tConfigMutableProp.name} 的值由 $tConfigPropertyValueBefore 清除为 ${tConfigMutableProp.get(
                        this
                    )}"
                )
            }
    }

    override fun clearOnLocalStore(context: Context) {
        // Touches only storage; the values in memory stay as they are.
        TSaveObjectUtils.getInstance(context).saveObject<BaseConfig>(getConfigKey(), null)
    }

    override fun clear(context: Context) {
        // Storage is cleared first, then memory. Only other code that locks on this same instance
        // is kept out; save and load do not take this lock.
        synchronized(this) {
            clearOnLocalStore(context)
            clearOnRuntime()
        }
    }

    companion object {
        /**
         * Every subclass logs under the BaseConfig tag; the subclass name appears in the message
         * text instead.
         */
        private val LOG_TAG = BaseConfig::class.simpleName
    }

    /**
     * The same key is used by save, load and clear, so it must stay stable and be unique for each
     * config type.
     */
    protected abstract fun getConfigKey(): String
}
