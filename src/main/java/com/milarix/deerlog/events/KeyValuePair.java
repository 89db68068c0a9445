/*
 * Mutable holder of one string key and one string value, both null until set; it has no equality
 * or validation logic.
 */
package com.milarix.deerlog.events;

public final class KeyValuePair
{
    
    public final String getKey()
    {
      return this.key;
    }
    
    public final void setKey(String paramString)
    {
      this.key = paramString;
    }
    
    public final String getValue()
    {
      return this.value;
    }
    
    public final void setValue(String paramString)
    {
      this.value = paramString;
    }
    
    private String key = null;
    private String value = null;
}
