package com.bellalia.mediecinelibraryrealize.model.results;

public class AddressResponse {
}
