// Stand-in for the PAX NeptuneLite device access layer (com.pax.dal), which can't be had. The app
// only holds it and checks it for null.
package com.pax.dal;

public interface IDAL {
}
