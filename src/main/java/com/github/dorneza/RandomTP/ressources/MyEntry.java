package com.github.dorneza.RandomTP.ressources;

/**
 * A key with its value, e.g. a teleport's name with its chance_multiplier.
 */
public class MyEntry<K, V>
{
   private final K key;
   private final V value;

   public MyEntry(K key, V value)
   {
      this.key = key;
      this.value = value;
   }

   public K getKey()
   {
      return key;
   }
}
