package com.valberix.app.bean;

/**
 * 灵感列表数据。与 MyBuildData 同一结构，所以直接继承它：InspireData.Data、Data.Result 和
 * Data.FacetsList.FacetsItems 就是 MyBuildData 的这些类。
 */
public class InspireData extends MyBuildData {
}
