// Stand-in for the Baidu location SDK's Address: the address parts of a location fix.
package com.baidu.location;

public class Address {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String address;
}
