/*
 * Diagnostic logging for IApplication lists: one path logs each entry's name and order, the other
 * compares an earlier list with a new one by simple class name, logging both sorted name lists,
 * names seen more than twice across them, and names not present in both. Every log text is built
 * by a build...Message helper inside a lambda passed to GovLog, and each public entry point
 * catches any Exception and prints its stack trace, so nothing propagates to the caller.
 */
package com.lanronia.pad.common.utils;

import com.google.gson.Gson;
import com.lanronia.pad.base.core.logger.GovLog;
import com.solritor.base2app.IApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLifecycleCheckUtil {


    public static void checkAppLifecycle(List<IApplication> collectedApplications) {
        try {

            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildCollectedCountMessage(collectedApplications); });
            List<String> allImplApplications = new ArrayList<>();
            for (IApplication Impl: collectedApplications) {
                // A name such as AppLife$$Home$$Impl becomes Home$$Impl here and Home after the
                // substring below.
                String plugin = Impl.getClass().getSimpleName().replace("AppLife$$","");
                // If no further "$$" remains, indexOf gives -1, substring throws, and the catch
                // skips the list log for the whole call.
                int subIndex = plugin.indexOf("$$");
                int priority = Impl.getOrder();
                allImplApplications.add(plugin.substring(0,subIndex) + ",Priority:" + priority);
            }
            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildApplicationListMessage(allImplApplications); });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void checkAppLifecycle(List<IApplication> oldCollectedApplications, List<IApplication> newCollectedApplications) {
        try {

            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildPreviousCountMessage(oldCollectedApplications); });
            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildNewCountMessage(newCollectedApplications); });

            //旧的ImplApplication集合
            List<String> oldImplList = new ArrayList<>();

            //新的ImplApplication集合
            List<String> newImplList = new ArrayList<>();

            for (IApplication oldApplication : oldCollectedApplications) {
                // Old names are kept unstripped, so an old entry matches a new one only if its
                // simple name already equals the new name after stripping.
                String plugin = oldApplication.getClass().getSimpleName();
                oldImplList.add(plugin);
            }


            for (IApplication newApplication : newCollectedApplications) {
                // Both markers are removed, so AppLife$$Home$$Proxy compares as Home.
                String plugin = newApplication.getClass().getSimpleName().replace("AppLife$$","").replace("$$Proxy","");
                newImplList.add(plugin);
            }


            // Sorting only orders the logged lists; the comparison below uses contains and does
            // not depend on order.
            Collections.sort(oldImplList);
            Collections.sort(newImplList);


            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildOldImplMessage(oldImplList); });
            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildNewImplMessage(newImplList); });
            getDifferentStrings(oldImplList, newImplList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getDifferentStrings(List<String> list1, List<String> list2) {
        try {
            List<String> diff = new ArrayList<>(list1);
            diff.addAll(list2);
            // Sees the concatenation, so a name present once in each list counts 2 and is not
            // reported as repeated.
            getRepeatedElements(diff);
            List<String> dissatisfyImplList = new ArrayList<>();
            // Walks the concatenation, so with list1 [A, B] and list2 [B, C] the result is [A, C],
            // and an unmatched name occurring twice in one list is listed twice.
            for (String implName: diff) {
                if(!(list1.contains(implName) && list2.contains(implName))) {
                    dissatisfyImplList.add(implName);
                }
            }
            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildNonOverlapMessage(dissatisfyImplList); });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getRepeatedElements(List<String> list) {
        try {
            List<String> duplicates = new ArrayList<>();
            Map<String, Integer> countMap = new HashMap<>();
            for (String str: list) {
                countMap.put(str, countMap.getOrDefault(str, 0) + 1);
            }
            for (Map.Entry<String, Integer> entry: countMap.entrySet()) {
                // Strictly more than two: [A, A] plus [A] gives A a count of 3 and reports it;
                // entry order follows HashMap iteration and is unspecified.
                if (entry.getValue() > 2) {
                    duplicates.add(entry.getKey());
                }
            }
            GovLog.INSTANCE.info("AppLifecycle", () -> { return AppLifecycleCheckUtil.buildRepeatedMessage(duplicates); });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String buildCollectedCountMessage(List<IApplication> collectedApplications) {
        return "插件收集的集合数量：" + collectedApplications.size();
    }
    public static String buildApplicationListMessage(List<String> allImplApplications) {
        // Serializes with Gson into a JSON array string, whereas the non-overlap and repeated
        // messages use the list's toString.
        return "IApplication集合：" + new Gson().toJson(allImplApplications);
    }
    public static String buildPreviousCountMessage(List<IApplication> oldCollectedApplications) {
        return "之前收集的集合数量：" + oldCollectedApplications.size();
    }
    public static String buildNewCountMessage(List<IApplication> newCollectedApplications) {
        return "插件收集的集合数量：" + newCollectedApplications.size();
    }
    public static String buildOldImplMessage(List<String> oldImplList) {
        return "旧的Impl：" + new Gson().toJson(oldImplList);
    }
    public static String buildNewImplMessage(List<String> newImplList) {
        return "新的Impl：" + new Gson().toJson(newImplList);
    }
    public static String buildNonOverlapMessage(List<String> dissatisfyImplList) {
        return "不存在于两个集合的Impl：" + dissatisfyImplList;
    }
    public static String buildRepeatedMessage(List<String> duplicates) {
        return "重复的Impl：" + duplicates;
    }


}
