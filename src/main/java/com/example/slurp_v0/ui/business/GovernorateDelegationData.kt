package com.example.slurp_v0.ui.business

/**
 * Tunisia's 24 governorates, spelled and ordered as in BusinessInfoState, each with its official
 * delegations. The one copy the business, submit and explore screens share.
 */
val governorateDelegationData: Map<String, List<String>> = mapOf(
    "Tunis" to listOf(
        "Carthage", "La Médina", "Bab El Bhar", "Bab Souika", "El Omrane", "El Omrane Supérieur",
        "Ettahrir", "El Menzah", "Cité El Khadra", "Le Bardo", "Séjoumi", "Ezzouhour", "El Hrairia",
        "Sidi Hassine", "El Ouardia", "El Kabaria", "Sidi El Béchir", "Djebel Jelloud", "La Goulette",
        "Le Kram", "La Marsa"
    ),
    "Ariana" to listOf(
        "Ariana Ville", "Ettadhamen", "Kalâat el-Andalous", "La Soukra", "Mnihla", "Raoued", "Sidi Thabet"
    ),
    "Ben Arous" to listOf(
        "Ben Arous", "Bou Mhel el-Bassatine", "El Mourouj", "Ezzahra", "Fouchana", "Hammam Chott",
        "Hammam Lif", "Mohamedia", "Médina Jedida", "Mégrine", "Mornag", "Radès"
    ),
    "Manouba" to listOf(
        "Manouba", "Borj El Amri", "Djedeida", "Douar Hicher", "El Battan", "Mornaguia", "Oued Ellil",
        "Tebourba"
    ),
    "Bizerte" to listOf(
        "Bizerte Nord", "Bizerte Sud", "Joumine", "El Alia", "Ghar El Melh", "Ghezala", "Mateur",
        "Menzel Bourguiba", "Menzel Jemil", "Ras Jebel", "Sejnane", "Tinja", "Utique", "Zarzouna"
    ),
    "Béja" to listOf(
        "Béja Nord", "Béja Sud", "Amdoun", "Goubellat", "Medjez el-Bab", "Nefza", "Téboursouk",
        "Testour", "Thibar"
    ),
    "Jendouba" to listOf(
        "Jendouba", "Jendouba Nord", "Aïn Draham", "Balta-Bou Aouane", "Bou Salem", "Fernana",
        "Ghardimaou", "Oued Meliz", "Tabarka"
    ),
    "Le Kef" to listOf(
        "Kef Est", "Kef Ouest", "Dahmani", "Jérissa", "El Ksour", "Kalâat Khasba", "Kalaat Senan",
        "Nebeur", "Sakiet Sidi Youssef", "Sers", "Tajerouine"
    ),
    "Siliana" to listOf(
        "Siliana Nord", "Siliana Sud", "Bou Arada", "Bargou", "El Krib", "Bourouis", "Gaâfour", "Kesra",
        "Makthar", "Rouhia", "El Aroussa"
    ),
    "Zaghouan" to listOf("Zaghouan", "Bir Mcherga", "El Fahs", "Nadhour", "Saouaf", "Zriba"),
    "Nabeul" to listOf(
        "Nabeul", "Dar Chaâbane El Fehri", "Béni Khiar", "El Mida", "Korba", "Menzel Temime",
        "Kélibia", "Hammam Ghezèze", "El Haouaria", "Takelsa", "Soliman", "Menzel Bouzelfa",
        "Béni Khalled", "Grombalia", "Bou Argoub", "Hammamet"
    ),
    "Sousse" to listOf(
        "Sousse Médina", "Sousse Riadh", "Sousse Jawhara", "Sousse Sidi Abdelhamid", "Hammam Sousse",
        "Akouda", "Kalâa Kebira", "Sidi Bou Ali", "Hergla", "Enfidha", "Bouficha", "Kondar",
        "Sidi El Hani", "M'saken", "Kalâa Seghira", "Zaouiet Ksibet Thrayet"
    ),
    "Monastir" to listOf(
        "Monastir", "Ouerdanine", "Sahline", "Zéramdine", "Beni Hassen", "Jemmal", "Bembla", "Moknine",
        "Bekalta", "Téboulba", "Ksar Hellal", "Ksibet el-Médiouni", "Sayada-Lamta-Bou Hajar"
    ),
    "Mahdia" to listOf(
        "Mahdia", "Bou Merdes", "Ouled Chamekh", "Chorbane", "Hebira", "Essouassi", "El Jem", "Chebba",
        "Melloulèche", "Sidi Alouane", "Ksour Essef"
    ),
    "Kairouan" to listOf(
        "Kairouan Nord", "Kairouan Sud", "Echbika", "Sbikha", "El Ouslatia", "Haffouz", "El Alâa",
        "Hajeb El Ayoun", "Nasrallah", "Echrarda", "Bouhajla"
    ),
    "Kasserine" to listOf(
        "Kasserine Nord", "Kasserine Sud", "Ezzouhour", "Hassi El Ferid", "Sbeitla", "Sbiba",
        "Djedeliane", "El Ayoun", "Thala", "Hidra", "Foussana", "Fériana", "Majel Bel Abbès"
    ),
    "Sidi Bouzid" to listOf(
        "Sidi Bouzid Ouest", "Sidi Bouzid Est", "Jilma", "Cebbala Ouled Asker", "Bir El Hafey",
        "Sidi Ali Ben Aoun", "Menzel Bouzaiane", "Meknassy", "Souk Jedid", "Mezzouna", "Regueb",
        "Ouled Haffouz"
    ),
    "Sfax" to listOf(
        "Sfax Ville", "Sfax Ouest", "Sakiet Ezzit", "Sakiet Eddaïer", "Sfax Sud", "Thyna", "Agareb",
        "Jebiniana", "El Hencha", "Menzel Chaker", "Ghraïba", "Bir Ali Ben Khélifa", "Skhira",
        "Mahrès", "Kerkennah", "El Amra"
    ),
    "Gafsa" to listOf(
        "Gafsa Nord", "Gafsa Sud", "Sidi Aïch", "El Ksar", "Oum El Araies", "Redeyef", "Métlaoui",
        "El Mdhilla", "El Guettar", "Belkhir", "Sned"
    ),
    "Tozeur" to listOf("Tozeur", "Degache", "Tameghza", "Nefta", "Hazoua"),
    "Kébili" to listOf("Kébili Nord", "Kébili Sud", "Souk Lahad", "Douz Nord", "Douz Sud", "Faouar"),
    "Gabès" to listOf(
        "Gabès Médina", "Gabès Ouest", "Gabès Sud", "Ghannouch", "El Hamma", "Matmata",
        "Nouvelle Matmata", "Mareth", "El Métouia", "Menzel El Habib"
    ),
    "Médenine" to listOf(
        "Médenine Nord", "Médenine Sud", "Beni Khedache", "Ben Gardane", "Zarzis", "Djerba Houmt Souk",
        "Djerba Midoun", "Djerba Ajim", "Sidi Makhlouf"
    ),
    "Tataouine" to listOf(
        "Tataouine Nord", "Tataouine Sud", "Smâr", "Bir Lahmar", "Ghomrassen", "Dehiba", "Remada"
    )
)
