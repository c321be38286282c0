/*
 * Carries one project's parsed query result, mapping each resource name to its parsed entities.
 */
package com.alralin.nounsdk.proguard.resourcemodel;

import java.util.List;
import java.util.Map;

public class ResourceListData {

    public String project;
    public Map<String, List<ResourceEntity>> resources;

}
