/*
 * Binds fields annotated with Configure to nodes of a plugin's configuration tree by dotted path.
 * resolve locates the owning plugin, runs PreConfig callbacks, and calls injectConfigure, which
 * reads values present in the file and writes the field's current value as a default where the
 * node is absent. Afterwards resolve runs PostConfig callbacks. saveConfig writes every annotated
 * field back unconditionally. Fields also marked TranslateColoreCode pass through translate, which
 * rewrites '&' colour codes recursively through strings, collections, maps and nested objects.
 */
package lol.clann.minecraft.springboot.api.utils;

import com.ruoshui.utils.java.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.annotation.config.PostConfig;
import lol.clann.minecraft.springboot.api.annotation.config.PreConfig;
import lol.clann.minecraft.springboot.api.annotation.config.TranslateColoreCode;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import com.google.common.reflect.TypeToken;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

public class ConfigUtils {

    private final static Logger LOGGER = LoggerFactory.getLogger(ConfigUtils.class);

    /**
     * 解析并注入到bean
     * @param bean bean
     */
    @SuppressWarnings("rawtypes")
    public static void resolve(Object bean) throws ObjectMappingException, IllegalAccessException {
        // Spring's own infrastructure beans are skipped; getUserClass then unwraps a proxy
        // subclass so the plugin lookup sees the declared class.
        if(bean.getClass().getName().startsWith("org.springframework.")) return;
        Class clazz = ClassUtils.getUserClass(bean);
        Plugin plugin = PluginContext.getPluginByClass(clazz);
        // A class that belongs to no registered plugin has no configuration to inject.
        if(plugin == null) return;
        resolve(plugin, bean);
    }
    @SuppressWarnings("rawtypes")
    public static void resolve(Plugin plugin, Object bean) throws ObjectMappingException, IllegalAccessException {
        CallbackUtils.invok(bean, PreConfig.class);
        // The log line appears only when the bean has at least one Configure field; the count
        // includes fields that were absent from the file.
        long count = injectConfigure(plugin.getConfigurationNode(), bean);
        if(count > 0){
            LOGGER.info("apply config to {}", bean.getClass().getName());
        }
        CallbackUtils.invok(bean, PostConfig.class);
    }

    private static CommentedConfigurationNode getNode(CommentedConfigurationNode node, String path){
        // A path such as "db.pool.size" becomes the node path ["db", "pool", "size"].
        return node.getNode((Object[]) path.split("\\."));
    }
    /**
     * 保存配置
     * @param root 配置
     * @param o 保存(注入)目标对象
     * @throws ObjectMappingException
     * @throws IllegalAccessException
     */
    public static long saveConfig(CommentedConfigurationNode root, Object o) throws ObjectMappingException, IllegalAccessException {
        // Returns the number of annotated fields visited, including those left unwritten because
        // their value is null.
        int total = 0;
        for (Field field : ReflectUtils.getAllFields(o.getClass())) {
            if(field.isSynthetic()) continue;
            // Static and final fields are excluded because they cannot be set per instance through
            // this path.
            if(Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            Configure configure = AnnotationUtils.findAnnotation(field, Configure.class);
            if(configure == null) {
                continue;
            }
            total++;
            if(!Modifier.isPublic(field.getModifiers())){
                field.setAccessible(true);
            }
            CommentedConfigurationNode node = getNode(root, configure.value());
            setDefault(o, field, getComment(configure), node);
        }
        return total;
    }

    /**
     * 解析配置文件并注入到目标对象
     * @param root 配置
     * @param o 注入目标对象
     * @throws IllegalAccessException
     * @throws ObjectMappingException
     */
    private static long injectConfigure(CommentedConfigurationNode root, Object o) throws IllegalAccessException, ObjectMappingException {
        int total = 0;
        for(Field field : ReflectUtils.getAllFields(o.getClass())) {
            if(field.isSynthetic()) continue;
            if(Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            Configure configure = AnnotationUtils.findAnnotation(field, Configure.class);
            if(configure == null) {
                continue;
            }
            total++;
            if(!Modifier.isPublic(field.getModifiers())){
                field.setAccessible(true);
            }
            CommentedConfigurationNode node = getNode(root, configure.value());
            if(node == null) {
                continue;
            }
            // Null collection fields get an empty ArrayList, HashSet or HashMap first, so an
            // absent node writes an empty collection as its default.
            if(field.get(o) == null){
                if(List.class.isAssignableFrom(field.getType())){
                    field.set(o, new ArrayList<>());
                } else if(Set.class.isAssignableFrom(field.getType())){
                    field.set(o, new HashSet<>());
                } else if(Map.class.isAssignableFrom(field.getType())){
                    field.set(o, new HashMap<>());
                }
            }
            // A virtual node does not exist in the file, so the field keeps its value and that
            // value is written into the tree as the default.
            if(node.isVirtual()) {
                setDefault(o, field, getComment(configure), node);
            } else {
                Object value = getValue(node, field);
                // A null result leaves the field's existing value in place.
                if(value != null) {
                    if(AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null){
                        value = translate(value);
                    }
                    field.set(o, value);
                }
            }
        }
        return total;
    }

    /**
     * 将字段的当前值作为默认值写入配置节点
     * @param o 访问值的对象
     * @param field 字段
     * @param comment 注释
     * @param node 节点
     * @throws IllegalAccessException
     * @throws ObjectMappingException
     */
    @SuppressWarnings("unchecked")
    private static void setDefault(Object o, Field field, String comment, CommentedConfigurationNode node) throws IllegalAccessException, ObjectMappingException {
        // A null field value writes nothing, so the node stays absent from the tree.
        Object value = field.get(o);
        if(value == null) return;
        @SuppressWarnings("rawtypes") TypeToken typeToken = TypeToken.of(field.getGenericType());
        // Colour codes are translated before writing, so the stored default holds the translated
        // text, not the '&' form.
        if(AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null){
            value = translate(value);
        }
        // The generic field type is passed along so that collection element types are serialized
        // correctly.
        node.setValue(typeToken, value);
        if(StringUtils.isNotBlank(comment)){
            node.setComment(comment);
        }
    }

    /**
     * 从配置文件获取配置
     * @param node 节点
     * @param field 字段
     * @return 配置对象
     */
    private static Object getValue(CommentedConfigurationNode node, Field field) throws ObjectMappingException {
        TypeToken<?> token = TypeToken.of(field.getGenericType());
        return node.getValue(token);
    }

    /**
     * Unlike the field-based reads, an absent node receives defaultValue and the comment, and
     * defaultValue is returned without type conversion.
     */
    private static <T> T getValue(CommentedConfigurationNode node, String path, TypeToken<T> token, T defaultValue, String comment) throws ObjectMappingException {
        node = node.getNode((Object[]) path.split("\\."));
        if(node.isVirtual()){
            node.setValue(defaultValue);
            if(StringUtils.isNotBlank(comment)){
                node.setComment(comment);
            }
            return defaultValue;
        }
        return node.getValue(token);
    }

    private static String getComment(Configure config){
        return config.comment();
    }

    /**
     * For example, "&aHello" becomes the same text with '&' replaced by the section sign; wrapper
     * values such as numbers come back unchanged.
     */
    private static Object translate(Object v) throws IllegalAccessException {
        if(v == null) return v;
        if(v instanceof String){
            return ChatColor.translateAlternateColorCodes('&', (String) v);
        } else if(ClassUtils.isPrimitiveOrWrapper(v.getClass())){
            return v;
        } else if(v.getClass() == MessageBuilder.class){
            return MessageBuilder.from(ChatColor.translateAlternateColorCodes('&', ((MessageBuilder) v).getRawText()));
        } else if(v instanceof List){
            List<Object> olds = (List)v;
            List<Object> list = new ArrayList<>(olds.size());
            for (Object old : olds) {
                list.add(translate(old));
            }
            return list;
        } else if(v instanceof Set){
            Set<Object> olds = (Set<Object>)v;
            Set<Object> set = new HashSet<>(olds.size());
            for (Object old : olds) {
                set.add(translate(old));
            }
            return set;
        } else if(v instanceof Map){
            Map<?, ?> oldMap = (Map<?, ?>)v;
            Map newMap = new HashMap<>();
            for (Map.Entry en : oldMap.entrySet()) {
                newMap.put(en.getKey(), translate(en.getValue()));
            }
            return newMap;
        } else {
            // Any other object is changed in place: only its non-static, non-final fields marked
            // TranslateColoreCode are translated recursively, and the same instance is returned.
            for (Field field : ReflectUtils.getAllFields(v.getClass())) {
                if(Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                if(AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null){
                    field.setAccessible(true);
                    field.set(v, translate(field.get(v)));
                }
            }
            return v;
        }
    }
}
