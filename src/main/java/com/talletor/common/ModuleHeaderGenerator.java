/*
 * Supplies ready-made request header maps that each carry one ModuleId entry with a constant
 * value, one value per method.
 */
package com.talletor.common;

import java.util.HashMap;

/**
 * Builds single-entry header maps, with one fixed ModuleId per method. The numeric suffix is only
 * part of the name, and the ids follow no order; the two in use are named by their module (member
 * and merchandise).
 */
public class ModuleHeaderGenerator
{
  /**
   * Each call builds a new map, so a caller may add further headers to the result without
   * affecting other callers or later calls.
   */
  public static HashMap<String, String> getModuleHeader1()
  {
    HashMap<String, String> localHashMap = new HashMap();
    // The key is spelled the same in every method and only the value differs. Picking the wrong
    // method sends another module's id with no error.
    localHashMap.put("ModuleId", "96ba5c49-8c03-11ed-83a6-005056986bce");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader10()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "99aff46f-bdfa-11e7-8376-00155d0a0867");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader11()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "ac8469c0-d430-11e7-960e-00155dc90735");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader12()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "a3a6b4c5-b031-11e8-8b08-00155dc9974a");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader2()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "df7691da-282f-11e8-931f-00155dc905b9");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader3()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "089e2aaa-9aa0-11ea-8475-0050569320c1");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader4()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "3a0d3ee2-e422-11e8-9b38-00155dc9974a");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader5()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "ba28f740-da29-11e7-960e-00155dc90735");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader6()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "50a13466-babe-11ea-8475-0050569320c1");
    return localHashMap;
  }
  
  public static HashMap<String, String> getModuleHeader7()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "e1427d3b-db3f-11e7-960e-00155dc90735");
    return localHashMap;
  }
  
  /**
   * Same pattern as the numbered methods. Any new header method should copy it exactly, keeping
   * the key ModuleId and returning a new map per call.
   */
  public static HashMap<String, String> getMemberModuleHeader()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "fa69d163-ba2c-11e7-8376-00155d0a0867");
    return localHashMap;
  }
  
  /**
   * Like every method here, it returns a mutable HashMap rather than a shared constant, so no
   * caller can change what later calls get.
   */
  public static HashMap<String, String> getMerchandiseModuleHeader()
  {
    HashMap<String, String> localHashMap = new HashMap();
    localHashMap.put("ModuleId", "825362de-db45-11e7-960e-00155dc90735");
    return localHashMap;
  }
}
